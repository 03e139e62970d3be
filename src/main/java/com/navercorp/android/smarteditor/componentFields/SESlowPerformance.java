package com.navercorp.android.smarteditor.componentFields;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @comment 성능상 이슈가 있는 Function/Field 의 경우 주석으로 표시해놓는다.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface SESlowPerformance {
}
