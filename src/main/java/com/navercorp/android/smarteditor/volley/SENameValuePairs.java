/*
 * An ordered list of request parameters in which a name may repeat. Callers build it fluently with
 * add, or from a Map, and then addParams copies every pair onto a SEVolleyRequest in insertion
 * order.
 */
package com.navercorp.android.smarteditor.volley;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class SENameValuePairs {

    private List<SENameValuePair<?>> pairs = new ArrayList<SENameValuePair<?>>();

    private SENameValuePairs() {

    }

    public SENameValuePairs(Map<String, String> params) {
        // The order of the pairs follows the map's iteration order.
        pairs = params.entrySet().stream().map(entry -> SENameValuePair.set(entry.getKey(), entry.getValue())).collect(Collectors.toList());
    }

    public static SENameValuePairs newIntance() {
        return new SENameValuePairs();
    }

    public <V> SENameValuePairs add(String name, V value) {
        pairs.add(SENameValuePair.set(name, value));

        return this;
    }

    /**
     * Each element becomes its own pair under the same name. For example, add("id", [1, 2]) adds
     * ("id", 1) and then ("id", 2). An empty list adds nothing.
     */
    public <V> SENameValuePairs add(String name, List<V> values) {
        final int size = values.size();

        for (int i = 0; i < size; ++i) {
            add(name, values.get(i));
        }

        return this;
    }

    public void addParams(SEVolleyRequest<?> request) {
        for (SENameValuePair<?> pair : pairs) {
            request.addParam(pair.getName(), pair.getValue());
        }
    }

    /**
     * Returns the first pair whose name matches, compared null-safely, or null when there is none.
     */
    public <V> SENameValuePair<?> getNameValue(String name) {
        for (int i = 0; i < pairs.size(); i++) {
            if (StringUtils.equals(pairs.get(i).getName(), name)) {
                return pairs.get(i);
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return pairs.isEmpty();
    }

    /**
     * Returns the live list, so changes through it affect later addParams calls.
     */
    public List<SENameValuePair<?>> getList() {
        return pairs;
    }
}
