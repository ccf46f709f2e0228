// Stand-in for ARouter's ISyringe (com.alibaba:arouter-api): what a "$$ARouter$$Autowired" class is.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
