/*
 * One page of items; the list activity treats a null getNext() as the last page.
 */
package com.navercorp.android.smarteditor.material;

import java.util.List;
import java.util.Map;

public interface SEMaterialDBList {

    List<? extends SEMaterialDBItem> getItemList();
    Map getNext();
    int getTotalCount();
    int getItemCount();

}
