/*
 * Assembles the license text in one SpannableStringBuilder: head, user agreement link, joining
 * word, privacy policy link, tail. Each link is wrapped in a ClickableSpan that forwards its index
 * to the caller's consumer or, without one, falls back to LicenseNavigator. Taps only reach the
 * spans if the TextView has a LinkMovementMethod.
 */
package com.syvotia.main.license;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.syvotia.main.R;

/**
 * Builds the license text: head, the user agreement and privacy policy links, tail. A tap on a
 * link goes to the listener with 0 (user agreement) or 1 (privacy policy), or, without one, opens
 * that page.
 */
public class UserLicenseManager {

    public CharSequence buildLicenseText(Context context, String head, String tail, Utils.Consumer<Integer> onLinkClick) {
        // A null head starts the text empty; a null tail is skipped below.
        SpannableStringBuilder text = new SpannableStringBuilder(head == null ? "" : head);
        appendLink(text, context, context.getString(R.string.main_user_agreement_link), 0, onLinkClick);
        text.append(context.getString(R.string.main_license_and));
        appendLink(text, context, context.getString(R.string.main_privacy_policy_link), 1, onLinkClick);
        if (tail != null) {
            text.append(tail);
        }
        return text;
    }

    private void appendLink(SpannableStringBuilder text, final Context context, String link, final int which,
                            final Utils.Consumer<Integer> onLinkClick) {
        final int linkColor = context.getResources().getColor(R.color.main_license_link);
        // The span covers exactly the appended link. For a 10-character head and a 4-character
        // link it spans 10 to 14, and EXCLUSIVE_EXCLUSIVE keeps later appends, such as the joining
        // word, outside it.
        int start = text.length();
        text.append(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onLinkClick != null) {
                    onLinkClick.accept(which);
                } else {
                    LicenseNavigator.start(context, which);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
