/*
 * Shows the logged-in user's profile and lets each field be edited. onCreate reads the user id
 * from preferences, binds the rows, then getContentInfo posts that id with the GET_USERINFO_MAIN
 * request type; the handler copies the first returned Bean_user_main into the views and into the
 * year, month, day and phone fields. Each text row opens UpdateUserConActivity under request code
 * 2, and any non-null result reloads the whole profile from the server. The picture row opens
 * SelectImageLayerActivity under request code 10; the returned path is previewed and uploaded as
 * "avatar" with UPDATE_USER_INFO.
 */
package com.dratabex.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.community.bean.Bean_user_main;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Bean_base;
import com.evsalix.HTTP_Controller;
import com.tool.MyImageOptions;
import com.tool.imageselect.SelectImageLayerActivity;
import com.tool.imageselect.ZDShareValue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class UpdateUserMainActivity extends BaseActivity {
    View view;
    private List<HTTP_Bean_base> list = new ArrayList<HTTP_Bean_base>();
    protected int pageIndex = 1;
    protected int pageSize = 20;
    private ImageView user_pic;
    private TextView user_name;
    private RelativeLayout love_linear, sign_linear, address_linear, sex_linear, birth_linear, phone_linear,name_linear,pic_linear;
    /**
     * content is overwritten with the current row text just before each editor is launched.
     */
    private String nickName = "", address = "", phone = "", loveText = "", signText = "", content = "", phoneName = "";
    /**
     * Birthday parts from the last profile load, sent as ints to the birthday editor; they stay 0
     * until the first load succeeds.
     */
    private int year = 0, month = 0, day = 0;
    private TextView love_text, sign_text, address_text, sex_title, birth_text, phone_text;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One request code is shared by all six editor rows, so onActivityResult cannot tell which
     * field changed and reloads everything.
     */
    private final int requestCodeLoginForSet = 2;
    private int uid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_main);
        uid = PreferencesUtils.getUserid(getApplicationContext());
        // A second, detached inflation of the same layout, separate from the tree set by
        // setContentView; it is the view handed to HTTP_Controller for the profile request.
        view = LayoutInflater.from(context).inflate(R.layout.activity_update_user_main, null);
        initView();
        getContentInfo(view);

    }

    /**
     * Builds a multipart body holding only uid, and lets HTTP_Controller fill the local list and
     * notify the handler. A new list and handler are made per call, so reloads never see stale
     * beans.
     */
    private void getContentInfo(View view) {
        final List<Bean_user_main> list = new ArrayList<Bean_user_main>();

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Case 1 expects the controller to have added at least one bean before
                        // sending what 1; an empty list would throw here.
                        Bean_user_main bean = list.get(0);
                        user_name.setText(bean.getNick());
                        love_text.setText(bean.getLovetext());
                        sign_text.setText(bean.getSigntext());
                        address_text.setText(bean.getAddress());
                        sex_title.setText(bean.getSex());
                        birth_text.setText(bean.getBirth());
                        // The raw number is kept only until masking, so the phone field ends up
                        // holding the displayed form.
                        phone = bean.getPhone();
                        year = bean.getYear();
                        month = bean.getMonth();
                        day = bean.getDay();
                        // mask the middle four digits of an 11-digit phone number
                        if (phone.length() == 11) {
                            // For "12345678901", subSequence(0,3) gives "123" and
                            // subSequence(7,11) gives "8901", shown as "123****8901"; other
                            // lengths are shown unchanged. getPhone must not return null, since
                            // length() is called on it.
                            phone = phone.subSequence(0, 3) + "****" + phone.subSequence(7, 11);
                        }
                        phone_text.setText(phone);

                        // Without an image URL the default icon set in initView stays in place.
                        if (bean.getImage() != null) {
                            AQuery aq = new AQuery(getApplicationContext());
                            aq.id(user_pic).image(bean.getImage(), MyImageOptions.getImageOptions());
                        }
                        break;

                    default:
                        // Any other message code shows msg.obj as a toast; the "" + concatenation
                        // turns a null obj into the text "null".
                        Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT)
                                .show();

                        break;
                }

            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        MultipartEntity reqEntity = new MultipartEntity();
        // The multipart entity travels inside params under the "%entity" key, and uid is added to
        // it by addOtherParams.
        params.put("%entity", reqEntity);
        addOtherParams(reqEntity, "uid", uid);

        // 签上服务器的类型，对应了相应的JSON解析方法
        HTTP_JSON_K json_parser = new HTTP_JSON_K();
        HTTP_Controller.getList(json_parser, context, handler, list,
                HTTP_TYPE_K.GET_USERINFO_MAIN(), true, false,
                view, params, false, false);
    }

    private void initView() {
        pic_linear=(RelativeLayout) findViewById(R.id.pic_linear);
        user_pic = (ImageView) findViewById(R.id.user_pic);
        // The default icon is set first, so something is shown while the profile request is in
        // flight.
        user_pic.setImageResource(R.drawable.menu_left_icon);

        name_linear=(RelativeLayout) findViewById(R.id.name_linear);
        user_name = (TextView)findViewById(R.id.user_name);

        love_linear = (RelativeLayout) findViewById(R.id.love_linear);
        love_text = (TextView)findViewById(R.id.love_text);

        sign_linear = (RelativeLayout) findViewById(R.id.sign_linear);
        sign_text = (TextView)findViewById(R.id.sign_text);

        address_linear = (RelativeLayout) findViewById(R.id.address_linear);
        address_text = (TextView)findViewById(R.id.address_text);

        sex_linear = (RelativeLayout) findViewById(R.id.sex_linear);
        sex_title = (TextView)findViewById(R.id.sex_text);

        birth_linear = (RelativeLayout) findViewById(R.id.birth_linear);
        birth_text = (TextView)findViewById(R.id.birth_text);

        phone_linear = (RelativeLayout) findViewById(R.id.phone_linear);
        phone_text = (TextView)findViewById(R.id.phone_text);

        pic_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImage();
            }
        });

        name_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each text row sends a title, a numeric type (1 nickname to 6 birthday) and the
                // row's current text as content.
                Intent intent = new Intent(context,
                        UpdateUserConActivity.class);
                intent.putExtra("title", "昵称");
                intent.putExtra("type", 1);
                content = user_name.getText().toString();
                intent.putExtra("content", content);
              startActivityForResult(intent, requestCodeLoginForSet);
            }
        });

        sign_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        UpdateUserConActivity.class);
                intent.putExtra("title", "个性签名");
                intent.putExtra("type", 2);
                content = sign_text.getText().toString();
                intent.putExtra("content", content);
                startActivityForResult(intent, requestCodeLoginForSet);
            }
        });
        address_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        UpdateUserConActivity.class);
                intent.putExtra("title", "我的地址");
                intent.putExtra("type", 3);
                content = address_text.getText().toString();
                intent.putExtra("content", content);
                // Only the address row also sends isset set to false.
                intent.putExtra("isset",false);
                startActivityForResult(intent, requestCodeLoginForSet);
            }
        });
        phone_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        UpdateUserConActivity.class);
                intent.putExtra("title", "手机号");
                intent.putExtra("type", 4);
                // After a load has masked an 11-digit number, this sends the masked text rather
                // than the full number.
                content = phone_text.getText().toString();
                intent.putExtra("content", content);
                startActivityForResult(intent, requestCodeLoginForSet);
            }
        });

        sex_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        UpdateUserConActivity.class);
                intent.putExtra("title", "性别");
                intent.putExtra("type", 5);
                content = sex_title.getText().toString();
                intent.putExtra("content", content);
                startActivityForResult(intent, requestCodeLoginForSet);
            }
        });
        birth_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The birthday row sends the stored year, month and day ints in place of the
                // displayed text.
                Intent intent = new Intent(context,
                        UpdateUserConActivity.class);
                intent.putExtra("title", "生日");
                intent.putExtra("type", 6);
                intent.putExtra("year",year);
                intent.putExtra("month",month);
                intent.putExtra("day",day);
                startActivityForResult(intent, requestCodeLoginForSet);
            }
        });

    }

    /**
     * Separate code so the picker result is routed to getShowSelectImage and not to the profile
     * reload.
     */
    private final int requestCodeSelectImage = 10;


    @Override
    public void init() {

    }
    private void showSelectImage() {
        Intent intent = new Intent();
        intent.setClass(context, SelectImageLayerActivity.class);
        // crop true is passed to the picker along with the request.
        intent.putExtra("crop", true);
        startActivityForResult(intent, requestCodeSelectImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("data:"+data);

        // resultCode is not checked; getShowSelectImage does its own null check on data.
        if (requestCode == requestCodeSelectImage) {

            getShowSelectImage(data);
        }
        // A returned editor result is not read; any non-null data just triggers a full reload, so
        // the server's stored values are what get shown.
        if (requestCode ==  requestCodeLoginForSet) {
            if(data==null){
                System.out.println("requestCode data:"+data);
            }else{
                getContentInfo(view);
            }
        }

    }

    /**
     * Previews and uploads the picked image, whose path comes in the "path" extra. A null data
     * does nothing, and a null path shows a retry toast.
     */
    private void getShowSelectImage(Intent data) {
        System.out.println("图片地址:"+data);
        if (data != null) {
            System.out.println("time:" + (data.getLongExtra("time", 0) - System.currentTimeMillis()));
            String path = data.getStringExtra("path");
            System.out.println("MainActivity path:" + path);
            if (path != null) {
                Log.i("12222222222222222222===1",path);
                // Looks the bitmap up in the shared ZDShareValue.mapBitmap cache by path first,
                // and decodes the file only on a miss.
                Bitmap bitmap = ZDShareValue.mapBitmap.get(path);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(path);
                }
                Log.i("12222222222222222222===2",bitmap+"");
                // The preview is set only when both the view and a bitmap exist; a failed decode
                // leaves the previous picture.
                if (user_pic !=null && bitmap !=null) {
                    user_pic.setImageBitmap(bitmap);
                }
                Log.i("12222222222222222222===3",user_pic+"");
                // The upload goes ahead even when no bitmap could be loaded, since only the path
                // is sent.
                updateInfo(view, path);
                Log.i("12222222222222222222===4",user_pic+"");
            } else {
                Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uploads the image file at path img as the profile picture. Both handler branches just toast
     * msg.obj, and the profile is not reloaded afterwards, so the local preview stays as the shown
     * picture.
     */
    private void updateInfo(View view, String img) {
        final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:

                        Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT)
                                .show();

                        break;

                    default:
                        Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT)
                                .show();
                        break;
                }

            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        MultipartEntity reqEntity = new MultipartEntity();
        params.put("%entity", reqEntity);

        // 如果是图片这样
        Log.i("aaaaaaaaaaaaaaaaaaaaaa", img);
        // The file at img is attached to the multipart entity under the field name "avatar".
        addFileParams(reqEntity, "avatar", img);

        // 签上服务器的类型，对应了相应的JSON解析方法
        HTTP_JSON_K json_parser = new HTTP_JSON_K();
        // Unlike the profile request, this passes null where getContentInfo passes the inflated
        // view.
        HTTP_Controller.getList(json_parser, context, handler, list,
                HTTP_TYPE_K.UPDATE_USER_INFO(), true, false,
                null, params, false, false);
    }

}
