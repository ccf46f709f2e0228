/*
 * A local sign-in page on the /user/Login route. One button press reads the nickname, makes up an
 * account id, stores the profile through ProfileInfoDao, sets RESULT_OK and finishes.
 */
package com.syvotia.main.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvotia.base.activity.BaseActivity;
import com.syvotia.main.R;
import com.syvotia.task.model.dao.ProfileInfoDao;
import com.syvotia.task.model.entity.ProfileInfo;

/**
 * A plain sign-in: the entered nickname becomes the signed-in profile, stored for the task module,
 * and the page returns RESULT_OK. Leaving it without signing in returns RESULT_CANCELED.
 */
@Route(path = "/user/Login")
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_login);
        final EditText nickName = findViewById(R.id.login_nickname);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nickName.getText().toString().trim();
                // An empty or whitespace-only entry, trimmed above, falls back to the default
                // nickname string.
                if (TextUtils.isEmpty(name)) {
                    name = getString(R.string.main_login_default_nickname);
                }
                // The id is the current time in whole seconds, cut to its last eight digits, so it
                // lies between 0 and 99999999. For example, 1712345678901 ms gives 1712345678 s,
                // which gives 12345678. Two sign-ins in the same second get the same id.
                int accountId = (int) (System.currentTimeMillis() / 1000 % 100000000);
                ProfileInfoDao.saveLoginProfileInfo(LoginActivity.this, new ProfileInfo(name, accountId, ""));
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
