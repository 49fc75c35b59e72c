/*
 * A modal dialog that collects a name and an ID number and posts them, with bizId and uid, to a
 * remote check endpoint through NativeUtil.postRequest. The result is reported through
 * AuthListener. The dialog is not cancelable, so only its two buttons act. Cancel calls the
 * listener and then ends the process. Auth checks that both fields are filled and sends the
 * request. A response with code 0 passes status and isAdult from "data" to the listener and
 * dismisses the dialog. Any other code, a parse error or a request error calls fail and leaves the
 * dialog open so the user can retry.
 */
package com.ixdaro.anti.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zennerel.block.puzzle.games.R;
import com.ixdaro.NativeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDialog extends Dialog {

    private EditText mNameEt, mIdEt;
    private final Context mContext;
    private final AuthListener mAuthListener;

    private final String bizId;
    private final String uid;

    public AuthDialog(Context context, String bizId, String uid, AuthListener listener) {
        super(context);
        this.mContext = context;
        this.bizId = bizId;
        this.uid = uid;
        this.mAuthListener = listener;
        // The back key and touches outside the dialog cannot dismiss it.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth);
        initView();
    }

    private void initView() {
        mNameEt = findViewById(R.id.auth_et_namet);
        mIdEt = findViewById(R.id.auth_et_id);
        Button cancel_btn = findViewById(R.id.cancel_btn);
        Button auth_btn = findViewById(R.id.auth_btn);

        cancel_btn.setOnClickListener(view -> {
            mAuthListener.cancel();
            // This ends the whole process, so only work that cancel finishes synchronously takes
            // effect.
            System.exit(0);
        });

        auth_btn.setOnClickListener(view -> {
            String name = mNameEt.getText().toString();
            String id = mIdEt.getText().toString();
            // The text is not trimmed, so input made only of spaces passes this check.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
                toast("请输入姓名和身份证号码");
                return;
            }
            auth(name, id);
        });
    }

    private void auth(String name, String id) {
        Map map = new HashMap<>();
        map.put("bizId", this.bizId);
        // The uid is prefixed, so a uid of "42" is sent as "sdk_42".
        map.put("uid", "sdk_" + uid);
        map.put("idName", name);
        map.put("idNum", id);

        String url = "https://anti.example/auth/Check";
        NativeUtil.postRequest(url, map, "utf-8", new NativeUtil.OnResponseListener() {
            @Override
            public void onSuccess(String res) {
                // A missing "code", "data", "status" or "isAdult" throws JSONException, which is
                // handled the same way as a nonzero code.
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    int code = jsonObject.getInt("code");

                    if (code == 0) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        int status = dataJson.getInt("status");
                        boolean isAdult = dataJson.getBoolean("isAdult");
                        toast("实名认证成功");
                        mAuthListener.success(status, isAdult);
                        dismiss();
                    } else {
                        mAuthListener.fail();
                        toast("实名认证出错");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mAuthListener.fail();
                    toast("实名认证出错");
                }
            }

            @Override
            public void onError(String err) {
                mAuthListener.fail();
                toast("实名认证出错");
            }
        });
    }

    public void toast(String msg) {
        // Toasts appear only when the context is an Activity. runOnUiThread lets this method be
        // called from any thread, including the response callbacks.
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(() -> Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public interface AuthListener {
        void success(int status, boolean isAdult);

        void fail();

        void cancel();
    }
}
