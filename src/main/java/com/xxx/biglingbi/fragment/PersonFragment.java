/*
 * Runs the personal-center screen: each time it resumes it reloads the logged-in user's profile
 * into the header views, and one click handler sends taps to other screens, a version check,
 * logout or a photo picker. Changing the avatar is a chain of activity results: tapping the logo
 * fixes a storage folder and a timestamp suffix, and the popup then starts the camera or the
 * gallery. Either result goes to a square crop, and the cropped bitmap is written to external
 * storage and uploaded. A pull-down refresh re-runs the profile load after a delay, and profile
 * values are read from static fields on Users once its lookup succeeds.
 */
package com.xxx.biglingbi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenrevik.been.ApkVersion;
import zenrevik.been.UserInfo;
import zenrevik.query.BmobRequestQuery;
import zenrevik.query.BmobRequestUpdata;

import callback.GetUserCallback;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.AboutWeActivity;
import com.xxx.biglingbi.activity.MainFragmentActivity;
import com.xxx.biglingbi.activity.MyReleaseMsgActivity;
import com.xxx.biglingbi.activity.PersonShopActivity;
import com.xxx.biglingbi.activity.SettingActivity;
import com.xxx.biglingbi.activity.TyfkActivity;
import com.xxx.biglingbi.activity.UserLoginActivity;
import com.xxx.biglingbi.dialog.VersionCheckDialog;
import com.xxx.biglingbi.user.Users;
import com.xxx.biglingbi.util.LoadShowDialogUtil;
import com.xxx.biglingbi.util.ToastUtil;
import com.xxx.biglingbi.util.Utils;
import com.xxx.biglingbi.view.PullDownElasticImp;
import com.xxx.biglingbi.view.PullDownScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppUtils;
import util.SDCardUtil;

import view.ShowPopupWindow;

/**
 * Must be hosted by MainFragmentActivity, since onCreateView and getUserInfo cast the host to it
 * and use its handler. It serves as the click listener for every wired view and as the pull-down
 * refresh listener.
 */
public class PersonFragment extends Fragment implements View.OnClickListener,
        PullDownScrollView.RefreshListener {
    private TextView user_phone_num, vip_msg, coin_num, jf_num, vip_level,
            check_version, yc_view;
    private LinearLayout person_jinbi, person_gouwuquan;
    private RelativeLayout person_order, person_hotel, person_car, open_shop,
            version, about_we, yjfk;
    private ImageView user_logo;
    private View view;
    private PullDownScrollView mPullDownScrollView;
    private Button exit_login;
    private String userNum;
    private MainFragmentActivity activity;
    private UserInfo userInfo;
    private Handler handler;
    private DisplayImageOptions options;
    private ShowPopupWindow popupWindow;
    private View selectPhotoView;
    private TextView open_camera, open_photo;
    /**
     * Request codes tell onActivityResult which step returned: 0 is a gallery pick, 1 a camera
     * shot and 2 a finished crop. The first two both lead on to a crop request.
     */
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Camera output file, set when the camera is opened and read back when its result arrives. It
     * is built from mFileNames and fileSuffix, which only the logo tap assigns.
     */
    private String path;
    private String mFileNames, fileSuffix;
    private Bitmap photo;
    /**
     * photoPath holds the saved cropped image, and photo keeps the cropped bitmap so a successful
     * upload can show it without fetching it again.
     */
    private String photoPath, basePhoto, strPhoto;
    private VersionCheckDialog checkDialog;
    private BmobQuery<ApkVersion> bmobQuery;
    private LoadShowDialogUtil dialogUtil;
    private List<String> lists;
    private BmobFile bmobFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's own layout attributes are not resolved
        // against the container.
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.person_center_activity, null);
        activity = (MainFragmentActivity) getActivity();
        // The activity's handler is kept for the logged-out path in getUserInfo.
        handler = activity.handler;
        initView();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Image options are rebuilt on every resume. They show placeholder drawables while
        // loading, on failure and for an empty URI, and they cache in memory and on disk using
        // RGB_565, which takes 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_load_values)
                .showImageOnFail(R.drawable.img_no_values)
                .showImageForEmptyUri(R.drawable.img_defult_values)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The stored user number is read again on each resume, so a login or logout done in
        // another activity takes effect when the user comes back here.
        userNum = Utils.getPreferencees("usernums", getActivity());
        getUserInfo();
    }

    private void initView() {
        mPullDownScrollView = (PullDownScrollView) view
                .findViewById(R.id.refresh_root);
        mPullDownScrollView.setPullDownElastic(new PullDownElasticImp(
                getActivity()));
        user_phone_num = (TextView) view.findViewById(R.id.user_phone_num);
        person_jinbi = (LinearLayout) view.findViewById(R.id.person_jinbi);
        person_gouwuquan = (LinearLayout) view
                .findViewById(R.id.person_gouwuquan);
        person_order = (RelativeLayout) view.findViewById(R.id.person_order);
        person_hotel = (RelativeLayout) view.findViewById(R.id.person_hotel);
        person_car = (RelativeLayout) view.findViewById(R.id.person_car);
        open_shop = (RelativeLayout) view.findViewById(R.id.open_shop);
        version = (RelativeLayout) view.findViewById(R.id.version);
        about_we = (RelativeLayout) view.findViewById(R.id.about_we);
        yjfk = (RelativeLayout) view.findViewById(R.id.yjfk);
        vip_msg = (TextView) view.findViewById(R.id.vip_msg);
        coin_num = (TextView) view.findViewById(R.id.coin_num);
        jf_num = (TextView) view.findViewById(R.id.jf_num);
        vip_level = (TextView) view.findViewById(R.id.vip_level);
        check_version = (TextView) view.findViewById(R.id.check_version);
        user_logo = (ImageView) view.findViewById(R.id.user_logo);
        exit_login = (Button) view.findViewById(R.id.exit_login);
        yc_view = (TextView) view.findViewById(R.id.yc_view);

        // The photo-choice layout is inflated once here, and its two options are wired in
        // initListener. It is then reused as the popup content on each logo tap.
        selectPhotoView = LayoutInflater.from(getActivity()).inflate(
                R.layout.child_layout_selectphoto, null);

        open_camera = (TextView) selectPhotoView.findViewById(R.id.open_camera);
        open_photo = (TextView) selectPhotoView.findViewById(R.id.open_photo);
        // Shows the installed version name from AppUtils, the same value that checkVersion
        // compares with the server record.
        check_version.setText("当前版本(v"
                + AppUtils.getVersionName(getActivity()) + ")");
    }

    private void initListener() {
        mPullDownScrollView.setRefreshListener(this);
        user_phone_num.setOnClickListener(this);
        person_jinbi.setOnClickListener(this);
        person_gouwuquan.setOnClickListener(this);
        person_order.setOnClickListener(this);
        person_hotel.setOnClickListener(this);
        person_car.setOnClickListener(this);
        exit_login.setOnClickListener(this);
        open_shop.setOnClickListener(this);
        user_logo.setOnClickListener(this);
        open_camera.setOnClickListener(this);
        open_photo.setOnClickListener(this);
        version.setOnClickListener(this);
        about_we.setOnClickListener(this);
        yjfk.setOnClickListener(this);
        yc_view.setOnClickListener(this);
    }

    private void getUserInfo() {
        // Disabled first so the number label cannot open the login screen while a user is logged
        // in; only the logged-out branch enables it again.
        user_phone_num.setEnabled(false);
        if (Utils.hasContent(userNum)) {
            // The lookup runs only when Utils.hasContent(userNum) returns true; the other branch
            // shows the logged-out state.
            Users.getUserInfo(userNum, getActivity(), new GetUserCallback() {
                @Override
                public void success() {
                    // Runs only after a successful lookup and reads the values that
                    // Users.getUserInfo stored in static fields.
                    user_phone_num.setText(userNum);
                    if (Users.isVip) {
                        vip_msg.setText("尊贵的vip会员");
                    } else {
                        vip_msg.setText("普通会员");
                    }
                    coin_num.setText(Users.coin + "");
                    jf_num.setText(Users.integration + "");
                    vip_level.setText("LV(" + Users.vipLevel + ")");
                    // Loads the remote logo when Utils.hasContent returns true; otherwise the bundled
                    // default image is shown.
                    if (Utils.hasContent(Users.personLogo)) {
                        MainFragmentActivity.imageLoader.displayImage(Users.personLogo,
                                user_logo, options);
                    } else {
                        user_logo.setImageResource(R.drawable.user_img);
                    }
                }
            });
        } else {
            user_phone_num.setText("未登录");
            user_phone_num.setEnabled(true);
            // The host activity and its handler are read again here because this path also runs
            // from onResume and from the delayed refresh. Message 100 is left for the host's
            // handler to act on.
            activity = (MainFragmentActivity) getActivity();
            handler = activity.handler;
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_camera:
                // Uses the folder and suffix set by the user_logo case, which is what opens this
                // popup; for example, folder /storage and suffix 12345 give
                // /storage/face_12345.jpg.
                path = mFileNames + "/face_" + fileSuffix + ".jpg";
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera is told to write to path only when storage is available, and
                // onActivityResult makes the same check before it reads that file.
                if (SDCardUtil.isSDCardEnable()) {
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(path)));
                }

                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);

                break;
            case R.id.open_photo:
                // ACTION_GET_CONTENT with an image MIME type lets a picker app return a content
                // Uri, which is later read with data.getData().
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                break;

            case R.id.yc_view:
                String userId = Users.getUserId(getActivity());
                if (userId.equals("10000000000")) {
                }
                break;
            case R.id.user_logo:
                // A new timestamp suffix on each tap gives the camera file and the saved crop for
                // this attempt their own names.
                mFileNames = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                fileSuffix = String.valueOf(System.currentTimeMillis());

                // Created lazily once and reused, with the same selectPhotoView set on it each
                // time.
                if (popupWindow == null) {
                    popupWindow = new ShowPopupWindow(getActivity());
                }

                popupWindow.setViews(selectPhotoView);

                popupWindow.show(v);

                break;
            case R.id.user_phone_num:
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
                break;
            case R.id.person_jinbi:
                ToastUtil.showToast(getActivity(), "此功能尚未开通", 1500);
                break;
            case R.id.person_gouwuquan:
                ToastUtil.showToast(getActivity(), "此功能尚未开通", 1500);
                break;
            case R.id.person_order:
                Intent intents = new Intent(getActivity(),
                        MyReleaseMsgActivity.class);
                startActivity(intents);
                break;
            case R.id.open_shop:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.person_hotel:
                Intent intent = new Intent(getActivity(),
                        PersonShopActivity.class);
                startActivity(intent);
                break;
            case R.id.person_car:
                ToastUtil.showToast(getActivity(), "此功能尚未开通", 1500);
                break;
            case R.id.version:
                // A new loading dialog is created before checkVersion because that method's
                // callback dismisses it through this field.
                dialogUtil = new LoadShowDialogUtil();
                dialogUtil.showDialogs(getActivity(), "正在检测版本", null);
                checkVersion();
                break;
            case R.id.about_we:
                getActivity().startActivity(
                        new Intent(getActivity(), AboutWeActivity.class));

                break;
            case R.id.yjfk:
                getActivity().startActivity(
                        new Intent(getActivity(), TyfkActivity.class));
                break;
            case R.id.exit_login:
                // Clears the stored user number and the cached Users fields, so getUserInfo on the
                // next resume reads the cleared value instead of the previous user.
                Utils.setPreferenceUtil("usernums", "", getActivity());
                Users.clearUserInfo();
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result except RESULT_CANCELED is handled, so all three steps go ahead on RESULT_OK
        // or on any custom result code.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // Gallery picks go straight to cropping, using the Uri that the picker
                    // returned.
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    if (SDCardUtil.isSDCardEnable()) {
                        // The image is read from the path chosen before launch, because
                        // EXTRA_OUTPUT told the camera to write there.
                        File tempFile = new File(path);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        ToastUtil.showToast(getActivity(), "未找到储存卡,无法存储照片!",
                                1500);
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    // The crop result carries the bitmap in its extras because startPhotoZoom asks
                    // for return-data.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // Reads the cropped bitmap under the "data" key, sized by the outputX and outputY
            // request in startPhotoZoom.
            photo = extras.getParcelable("data");
            // Saved in the storage root as ecar plus the suffix from the logo tap; for example,
            // suffix 12345 gives ecar12345.jpg.
            photoPath = Environment.getExternalStorageDirectory() + "/ecar"
                    + fileSuffix + ".jpg";
            File file = new File(photoPath);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If the file cannot be opened, nothing is written or uploaded.
                return;
            }
            // Quality 100 is the highest JPEG setting.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            // Flush and close sit in separate try blocks so that close is still attempted when
            // flush fails.
            try {
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The upload is only attempted for a logged-in user; otherwise the file stays on disk
            // and a login prompt is shown.
            if (Utils.hasContent(userNum)) {
                upLoadImg(photoPath);
            } else {
                ToastUtil.showToast(getActivity(), "请先登录", 1500);
            }
        }
    }

    private void upLoadImg(String uri) {
        // Uploads the saved file by its path. On success the logo shows the in-memory cropped
        // bitmap instead of loading it again from the server.
        BmobRequestUpdata.updataLoadImg(uri, getActivity(),
                new BmobRequestUpdata.RequestUpdataLoadImg() {
                    @Override
                    public void success() {
                        user_logo.setImageBitmap(photo);
                    }
                });
    }

    public void startPhotoZoom(Uri uri) {
        // Sends the image to a crop activity through the camera crop action, and the result comes
        // back with RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data puts the cropped bitmap into the result intent's extras, and getImageToView
        // reads it from there instead of from a file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // A Handler created here posts to the current thread's looper. After 2000 ms it ends the
        // refresh animation and reloads the profile.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullDownScrollView.finishRefresh("");
                getUserInfo();
            }
        }, 2000);
    }

    private void checkVersion() {
        // The message list is created again for each check, so lines from an earlier check are not
        // repeated.
        lists = new ArrayList<>();
        final String nowVersionName = AppUtils.getVersionName(getActivity());
        BmobRequestQuery.getApkVersion(new BmobRequestQuery.RequestApkVersion() {
            @Override
            public void success(List<ApkVersion> list) {
                // Only the first returned record is used.
                ApkVersion apkVersion = list.get(0);
                // Any difference in the version name string counts as an update, with no numeric
                // ordering; for example, server 1.0.2 against installed 1.0.3 still opens the
                // dialog.
                if (!apkVersion.getNewVersionName().equals(nowVersionName)) {
                    checkDialog = new VersionCheckDialog(getActivity(),
                            R.style.Load_dialog);
                    try {
                        // The update notes are a JSON array of objects that each hold a msg
                        // string; for example, [{"msg":"a"},{"msg":"b"}] gives the list a, b. A
                        // parse error means the dialog is never shown.
                        JSONArray array = new JSONArray(apkVersion.getNewVersionMsg());
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            lists.add(object.getString("msg"));
                        }
                        checkDialog.setMsg(apkVersion.getNewVersionName(),
                                lists, apkVersion.getApkFile());
                        checkDialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToast(getActivity(), "当前已是最新版本", 1500);
                }
                // Dismissed on both branches of the success callback, after the dialog or the
                // toast.
                dialogUtil.dismissDialogs();
            }
        }, getActivity());
    }
}
