// Stand-in for ARouter's SerializationService (com.alibaba:arouter-api): the service type that
// ARouter.navigation(Class) looks up among routed classes.
package com.alibaba.android.arouter.facade.service;

public interface SerializationService {
}
