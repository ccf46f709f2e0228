/*
 * Fills the fragmentData field of FragmentLoaderActivity from the Parcelable intent extra named
 * "fragmentData" when ARouter.inject is called on that activity. The key must match the one
 * SampleMainActivity puts.
 */
package com.syvotia.main.sample;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.main.product.FragmentData;

public class FragmentLoaderActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FragmentLoaderActivity substitute = (FragmentLoaderActivity)target;
        substitute.fragmentData = (FragmentData) substitute.getIntent().getParcelableExtra("fragmentData");
    }

}
