/*
 * An input filter that counts the characters an edit would leave and reports the count to an
 * optional listener as text such as "12/200". It rejects the whole insertion, with a toast
 * callback, when the count would go over the limit given to the constructor.
 */
package com.wm.wmcommon.helper;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 名称长度限制
 */
public class NameLengthFilter implements InputFilter {
    private NameLengthFilterListenter nameLengthFilterListenter;
    private int MAX_EN;//最大英文

    public NameLengthFilter(int maxEn){
        MAX_EN = maxEn;
    }

    public void setNameLengthFilterListenter(NameLengthFilterListenter nameLengthFilterListenter) {
        this.nameLengthFilterListenter = nameLengthFilterListenter;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The count is the existing text without the replaced range, plus the incoming text.
        int inputLen = dest.length() - (dend - dstart) + (end - start);

        // When a one-character field receives empty source text, the count is forced to 0.
        if (dest.length() == 1 && source.length() == 0) {
            inputLen = 0;
        }
        if (nameLengthFilterListenter != null) {
            // The count is reported before the limit check, so a rejected edit still reports its
            // over-limit number.
            nameLengthFilterListenter.onSuccess(String.format("%s/200", inputLen));
        }

        if (inputLen > MAX_EN) {
            if (nameLengthFilterListenter != null) {
                nameLengthFilterListenter.toastFail("只能输入200个字");
            }
            // An empty return drops all of the incoming text, not just the part past the limit.
            return "";
        }

        return source;
    }

    public interface NameLengthFilterListenter {
        void onSuccess(String inputLen);//成功

        void toastFail(String tip);//失败
    }
}
