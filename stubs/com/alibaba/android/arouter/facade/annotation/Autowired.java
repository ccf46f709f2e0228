// Stand-in for ARouter's @Autowired (com.alibaba:arouter-annotation): marks a field that the
// class's "$$ARouter$$Autowired" syringe fills.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Autowired {
}
