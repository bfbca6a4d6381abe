/*
 * Shows the signed-in CEO's own profile: name, mobile, service area, and avatar. It also offers
 * editing, a phone change, a support call, and logout. handle_getdetail shows a progress dialog,
 * reads /app/ceo/getMyInfo on a worker thread, stores the result in fields, and posts a success or
 * fail Runnable to cwjHandler. Either Runnable dismisses the dialog. The field name doubles as a
 * loaded flag: it is "" until a read succeeds, and while it is "" the edit button does nothing.
 * Message 0 to the static handler_ui clears it and reloads.
 */
package com.cmcc.attendance.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.loader.AsnycImageLoader;

import org.json.JSONObject;

public class tab3_ceoFragement extends BaseFragement  {
    public static Handler handler_ui;
    /**
     * Static, but a new loader is assigned on every onCreateView.
     */
    private static AsnycImageLoader loader = null;
    com.kj.CircleImageView imghead;
    TextView text_wdsj,text_fwqy,text_name,text_bjgrzl,text_zw;
    LinearLayout l_wdsj,l_lxkf,l_tcdl;
    /**
     * Written by the worker thread and read by mUpdateResults_success and the click handlers on
     * the main thread.
     */
    String pic_imghead,wdsj,fwqy,name,zw;
    /**
     * Holds the most recently loaded avatar so the edit screen can show it without reloading.
     */
    Drawable d_imghead;
    public tab3_ceoFragement(){
    }
    /**
     * A new dialog is created by each handle_getdetail call. Both runnables dismiss it. An
     * exception in the worker posts the fail runnable, which dismisses it.
     */
    Dialog pg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Created during fragment setup on the main thread, so posted Runnables may touch views and
     * the dialog.
     */
    final Handler cwjHandler = new Handler();	 // 主要是用于更新 UI，总是接受更新图像的消息，由于只有主程序可以更新 UI
    //更新成功执行
    final Runnable mUpdateResults_success = new Runnable()
    {
        public void run()
        {

            pg.dismiss();
            text_name.setText(name);
            text_wdsj.setText(wdsj);
            text_fwqy.setText(fwqy);
            // The role label is fixed text; zw is read from the server but not shown.
            text_zw.setText("城市CEO");
            Log.v("头像链接", "k:"+pic_imghead);
            loadImageHead(pic_imghead);

        }
    };
    //更新失败执行
    final Runnable mUpdateResults_fail = new Runnable()
    {
        public void run()
        {
            // The dialog is dismissed before the attached check, so it closes even if the fragment
            // has gone.
            pg.dismiss();
            if (getActivity() == null) return;
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(dl_msg).setNegativeButton("确定", null).show();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragement_tab3_ceo, container,
                false);
        setContentView(rootView);
        loader=new AsnycImageLoader();
        imghead = (com.kj.CircleImageView)rootView.findViewById(R.id.imghead);
        text_wdsj=(TextView)rootView.findViewById(R.id.text_wdsj);
        text_fwqy=(TextView)rootView.findViewById(R.id.text_fwqy);
        text_name=(TextView)rootView.findViewById(R.id.text_name);
        text_bjgrzl=(TextView)rootView.findViewById(R.id.text_bjgrzl);
        text_zw=(TextView)rootView.findViewById(R.id.text_zw);
        text_bjgrzl=(TextView)rootView.findViewById(R.id.text_bjgrzl);
        text_bjgrzl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Does nothing until a load has filled name. The current values reach the edit
                // activity through its static fields.
                if(!name.equals("")){
                    bjgrxx_ceoActivity.d_imghead=d_imghead;
                    bjgrxx_ceoActivity.name=name;
                    bjgrxx_ceoActivity.wdsj=wdsj;
                    Intent it=new Intent(getActivity(),bjgrxx_ceoActivity.class);
                    startActivity(it);
                }

            }
        });
        l_wdsj=(LinearLayout)rootView.findViewById(R.id.l_wdsj);
        l_wdsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The mobile number currently displayed is handed over as the old number.
                ghsj1Activity.oldsj=text_wdsj.getText().toString();
                Intent it=new Intent(getActivity(),ghsj1Activity.class);
                startActivity(it);
            }
        });
        l_lxkf=(LinearLayout)rootView.findViewById(R.id.l_lxkf);
        l_lxkf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                normalDialog.setTitle("联系客服");
                // The confirm dialog shows the same number that is dialled on "是". ACTION_CALL
                // also needs the CALL_PHONE permission.
                normalDialog.setMessage("确定要拨打" + "0000-12345678?");
                normalDialog.setPositiveButton("是",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent("android.intent.action.CALL");
                        Uri data=Uri.parse("tel:0000-12345678");
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                normalDialog.setNegativeButton("否",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                normalDialog.show();

            }
        });
        l_tcdl=(LinearLayout)rootView.findViewById(R.id.l_tcdl);
        l_tcdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Logout clears the static session fields and the saved credentials in "MyData",
                // opens the login screen, and finishes the host activity so Back does not return
                // here.
                BaseActivity.now_userloginname="";
                BaseActivity.now_userpwd="";
                BaseActivity.now_userid="";
                BaseActivity.now_usertype="";
                BaseActivity.now_usermobile="";
                BaseActivity.now_token="";
                try {
                    // A failed preference write is only logged; navigation to login still happens.
                    SharedPreferences.Editor sharedata = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE).edit();
                    sharedata.putString("userName", "");
                    sharedata.putString("userPwd", "");
                    sharedata.commit();
                }catch (Exception e){
                    e.printStackTrace();
                }

                Intent it=new Intent(getActivity(),LoginActivity.class);
                startActivity(it);
                getActivity().finish();
            }
        });
        handler_ui= new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (!Thread.currentThread().isInterrupted())
                {
                    switch (msg.what)
                    {
                        case 0:
                            // 重新获取个人信息
                            name="";
                            handle_getdetail();
                            break;
                        default:break;
                    }
                }
                super.handleMessage(msg);
            }
        };
        name="";
        handle_getdetail();
        return rootView;
    }
    String dl_msg;
    /**
     * Must be called on the main thread because it creates and shows the dialog before starting
     * the worker thread.
     */
    public void handle_getdetail() {
        pg=Chuli.c_pg(getActivity(),"正在获取...");
        pg.show();
            Thread t3 = new Thread() {
                public void run() {
                    try {
                        String html = "";
                        String urlPath = Chuli.yuming + "/app/ceo/getMyInfo";
                        html = Chuli.getHtmlByToken(BaseActivity.now_token, urlPath);
                        Log.v("详情返回：", "k:" + html);
                        JSONObject obj=new JSONObject(html);
                        // A non-"0" code carries the server's msg. Only code "0" fills the fields.
                        if(!obj.getString("code").equals("0")){
                            dl_msg=obj.getString("msg");
                            cwjHandler.post(mUpdateResults_fail);
                        }else{
                            String data=obj.getString("ent");
                            JSONObject obj1=new JSONObject(data);
                            wdsj=obj1.getString("mobile");
                            name=obj1.getString("fullname");
                            zw=obj1.getString("nickname");
                            // headImgUrl is relative and is prefixed with the server base.
                            pic_imghead=Chuli.yuming + obj1.getString("headImgUrl");
                            fwqy=obj1.getString("province")+obj1.getString("city")+obj1.getString("district")+obj1.getString("town");
                            cwjHandler.post(mUpdateResults_success);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dl_msg="获取失败";
                        cwjHandler.post(mUpdateResults_fail);
                    }
                }
            };
            t3.start();

    }
    /**
     * Both the cached path and the callback path store the drawable in d_imghead as well as
     * showing it.
     */
    public void loadImageHead(String url) {
        Drawable cacheImage = loader.loadDrawable(url, new AsnycImageLoader.ImageCallback() {
            public void imageLoaded(Drawable imageDrawable) {
                try {
                    d_imghead=imageDrawable;
                    imghead.setImageDrawable(imageDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (cacheImage != null) {
            d_imghead=cacheImage;
            imghead.setImageDrawable(cacheImage);
        }
    }

}
