/*
 * Shows the privacy settings screen, with one switch for personalized ads and explanatory text.
 * onCreate reads the stored switch value, true when absent, before initViews builds the views.
 * initViews sets the switch without animation and only then attaches the listener, so showing the
 * stored value neither writes it back nor reports it. After that, each toggle is stored, and
 * turning it off is reported. The lower text is built as license text with links, and a span is
 * laid over it to turn off underlining.
 */
package com.syvotia.main.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvotia.base.activity.MvvmBaseActivity;
import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.base.viewmodel.BaseViewModel;
import com.syvotia.common.adapter.ScreenAutoAdapter;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.main.R;
import com.syvotia.main.license.UserLicenseManager;
import com.syvotia.report.BReport;
import com.gyf.immersionbar.ImmersionBar;
import com.dalrira.androidx.widget.QkSwitch;

/**
 * 隐私设置
 */
/**
 * Privacy setting
 */
public class PrivacySetActiviy extends MvvmBaseActivity implements View.OnClickListener{
    private static final String TAG = PrivacySetActiviy.class.getSimpleName();
    private RelativeLayout rootLayout;
    private TextView topText; // 描述文字 1
    private TextView bottomText; // 描述文字 2
    private QkSwitch adSwitch;
    private volatile boolean adSuggestEnabled;

    @Override
    protected int getBindingVariable() {
        // No data binding variable or view model is used, so the base class gets 0 and null.
        return 0;
    }

    @Override
    protected BaseViewModel getViewModel() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_setting_privacy;
    }

    //初始化页面资源
    //Initialize page resources
    private void initViews() {
        rootLayout = findViewById(R.id.parent);
        adSwitch = findViewById(R.id.checkBox_file_setting);
        // Set before the listener is attached, so the initial value fires no write or report.
        adSwitch.setCheckedImmediately(adSuggestEnabled); //默认为true
        adSwitch.setOnCheckedChangeListener(switchListener);
        topText = findViewById(R.id.text_top);
        topText.setText(getResources().getString(R.string.main_user_license_setting_persionalied_ad_content_priv));
        bottomText = findViewById(R.id.text_bottom);
        // Lets the clickable spans in the license text respond to taps.
        bottomText.setMovementMethod(LinkMovementMethod.getInstance());
        bottomText.setText(new UserLicenseManager().buildLicenseText(this,
                getString(R.string.main_user_license_setting_persionalied_ad_describe),
                getString(R.string.main_user_license_setting_persionalied_ad_content_priva),
                null));
        try {
            NoUnderlineSpan span = new NoUnderlineSpan();
            // Spans only apply when the text is Spannable; otherwise the text is left as built.
            if (bottomText.getText() != null && bottomText.getText() instanceof Spannable) {
                Spannable spannable = (Spannable) bottomText.getText();
                spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view){
        if (view.getId() == R.id.top_bar_icon) {
            finish();
        }
    }

    /**
     * A span over text that turns underlining off when the text is drawn.
     */
    private class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除下划线
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ScreenAutoAdapter.match(this, 375);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.main_setting_background)
                .statusBarColor(R.color.main_color_bar)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
        // Read before initViews, which needs it for the switch's starting state.
        adSuggestEnabled = KvStoreHolder.getInstance().getStore().decodeBool("base_ad_suggest_switch", true);
        initViews();
    }

    CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
            // Every change is stored; only switching personalized ads off is reported.
            KvStoreHolder.getInstance().getStore().encode("base_ad_suggest_switch", on);
            if(!on){
                BReport.get().onEvent(PrivacySetActiviy.this, ConfigData.ModuleId.MAIN, "main_close_personalized");
            }
        }
    };

    @Override
    protected void onRetryBtnClick() {

    }

}
