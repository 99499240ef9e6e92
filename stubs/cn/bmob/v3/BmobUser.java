/* Stand-in for Bmob's Android SDK (not served by any registry; its server can't be had here): see stubs/cn/bmob/v3/Bmob.java. */
package cn.bmob.v3;

import org.json.JSONObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

/** A row of table _User; update(UpdateListener) changes the user whose objectId is set. */
public class BmobUser extends BmobObject {
    private String username;
    private String password;
    private String mobilePhoneNumber;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    /** Adds the user if the user name is free; done gets the new user, as the listener's type. */
    public void signUp(final SaveListener<BmobUser> listener) {
        Bmob.answer(() -> {
            if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                throw new BmobException(108, "用户名和密码是必需的");
            }
            if (Bmob.find(Bmob.load("_User"), "username", username) != null) {
                throw new BmobException(202, "用户名已经存在");
            }
            return as(listener, Bmob.insert("_User", Bmob.toRow(this)));
        }, listener::done);
    }

    /** Checks the user name and password; done gets the user, as the listener's type. */
    public void login(final SaveListener<BmobUser> listener) {
        Bmob.answer(() -> {
            JSONObject row = Bmob.find(Bmob.load("_User"), "username", username);
            if (row == null || !row.optString("password").equals(password)) {
                throw new BmobException(101, "用户名或密码不正确");
            }
            return as(listener, row);
        }, listener::done);
    }

    /** This user takes the row's objectId and times; the answer is the row as the listener's type. */
    private BmobUser as(SaveListener<BmobUser> listener, JSONObject row) throws Exception {
        took(row);
        return Bmob.toObject(Bmob.<BmobUser>typeArgument(listener), row);
    }
}
