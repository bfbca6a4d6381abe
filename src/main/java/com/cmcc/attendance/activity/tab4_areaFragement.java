/*
 * Shows the signed-in user's profile tab, backed by the marketer getMyInfo endpoint. onCreateView
 * inflates the layout, wires handlers for editing the profile, changing the phone number, calling
 * support and logging out, then starts a fetch. handle_getdetail loads the data on a background
 * thread into instance fields and posts a success or failure runnable to cwjHandler, which updates
 * views and shows the avatar through loadImageHead. Sending what 0 to the static handler_ui clears
 * the loaded state and fetches again.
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
import com.kj.CircleImageView;
import com.loader.AsnycImageLoader;

import org.json.JSONObject;

public class tab4_areaFragement extends BaseFragement {

	/**
	 * Static entry point for refresh requests; it is reassigned on each onCreateView to the
	 * handler bound to the current views.
	 */
	public static Handler handler_ui = null;

	/**
	 * Runnables posted here from the fetch thread run on the thread that created the fragment,
	 * where the views may be changed.
	 */
	final Handler cwjHandler = new Handler();

	Dialog pg = null;

	String pic_imghead;
	Drawable d_imghead;
	/**
	 * Shared between the fetch thread, the result runnables and the click handlers; an empty name
	 * means no successful load yet.
	 */
	String dl_msg, name,wdsj,zw,mddz,fwqy;

	/**
	 * A fresh loader replaces this static one on every onCreateView.
	 */
	private static AsnycImageLoader loader = null;

	CircleImageView imghead;
	LinearLayout l_wdsj, l_lxkf, l_tcdl;
 
	TextView text_bjgrzl;

	TextView text_wdsj, text_fwqy, text_name, text_zw,text_mddz;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragement_tab4_area, container,
				false);

		setContentView(rootView);
		
		loader = new AsnycImageLoader();

		imghead = (CircleImageView) rootView.findViewById(R.id.imghead);

		text_wdsj = (TextView) rootView.findViewById(R.id.text_wdsj);
		text_fwqy = (TextView) rootView.findViewById(R.id.text_fwqy);
		text_name= (TextView) rootView.findViewById(R.id.text_name);
		text_bjgrzl= (TextView) rootView.findViewById(R.id.text_bjgrzl);
		text_zw= (TextView) rootView.findViewById(R.id.text_zw);
		text_mddz= (TextView) rootView.findViewById(R.id.text_mddz);
		
		text_bjgrzl =(TextView) rootView.findViewById(R.id.text_bjgrzl);
		text_bjgrzl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Only open the editor once the profile has been loaded
				if(!name.equals("")){
					// The edit screen reads these static fields, so they are set before the
					// activity is started.
					bjgrxx_areaActivity.d_imghead=d_imghead;
		    		bjgrxx_areaActivity.mddz=mddz;
		    		bjgrxx_areaActivity.name=name;
		    		bjgrxx_areaActivity.wdsj=wdsj;
		    		
		    		Intent it = new Intent(getActivity(),
		    				bjgrxx_areaActivity.class);
		    		startActivity(it);
				}
				}
			}); 

		l_wdsj = (LinearLayout) rootView.findViewById(R.id.l_wdsj);
		l_wdsj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				// Hands the currently shown number to the number-change screen as its old value.
				ghsj1Activity.oldsj=text_wdsj.getText().toString();

				Intent it = new Intent(getActivity(), ghsj1Activity.class);
				startActivity(it);
			}
		});

		l_lxkf = (LinearLayout) rootView.findViewById(R.id.l_lxkf);
		l_lxkf.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	        	// The call is placed only after the user confirms with the positive button.
	        	AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
	            normalDialog.setTitle("联系客服");
	            normalDialog.setMessage("确定要拨打0000-0000000?");
	            normalDialog.setPositiveButton("是",new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// ACTION_CALL starts the call directly and needs the CALL_PHONE
	                	// permission.
	                	Intent intent = new Intent(Intent.ACTION_CALL);  
                        Uri data = Uri.parse("tel:0000-0000000");  
                        intent.setData(data); 
                        startActivity(intent);
	                }
	            });
	            normalDialog.setNegativeButton("否",new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                   
	                }
	            });
	            normalDialog.show();
	        }
	    });

		l_tcdl = (LinearLayout) rootView.findViewById(R.id.l_tcdl);
		l_tcdl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
 
				// Logout blanks every session value in BaseActivity, including the token sent with
				// the profile request.
				BaseActivity.now_userloginname = "";
				BaseActivity.now_userpwd = "";
				BaseActivity.now_userid = "";
				BaseActivity.now_usertype = "";
				BaseActivity.now_usermobile = "";
				BaseActivity.now_token = "";

				try {
					SharedPreferences sharedata = getActivity()
							.getSharedPreferences("MyData", Context.MODE_PRIVATE);

					SharedPreferences.Editor message_Ref = sharedata.edit();
					// The stored name and password are overwritten with empty strings; errors are
					// logged and logout continues.
					message_Ref.putString("userName", "");
					message_Ref.putString("userPwd", "");
					message_Ref.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Intent it = new Intent(getActivity(), LoginActivity.class);
				startActivity(it);

				// Finishing the host activity removes the logged-in screens, so Back does not lead
				// back to them.
				getActivity().finish();
			}
		}); 
		
		// Message 0 reloads the profile
		handler_ui = new Handler() {
			public void handleMessage(Message msg) { 
 
				if (!Thread.currentThread().isInterrupted()) {
					// Only what 0 triggers a reload; other values do nothing.
					switch (msg.what) {
					case 0:
						name="";
						handle_getdetail();
				    	break;
					}
				}
				super.handleMessage(msg);
			}
		};
		 
		 // The edit link stays inactive until this first fetch fills in name.
		 name="";
		 handle_getdetail();

		return rootView;
	}
	/**
	 * On any exception the failure runnable is posted, which dismisses the progress dialog.
	 */
	public void handle_getdetail() {
		// Created and shown before the thread starts; each result runnable dismisses it.
		pg = Chuli.c_pg(getActivity(),"正在获取...");
		pg.show();

		Thread thread = new Thread() {
			public void run() {

				try {

					String urlPath = Chuli.yuming + "/app/marketer/getMyInfo";
					// Runs on the background thread because the request blocks; it is
					// authenticated with the current token.
					String html = Chuli.getHtmlByToken(BaseActivity.now_token, urlPath);
					 
					 Log.v("详情返回：", "k:" + html);
					JSONObject response = new JSONObject(html);
					
					// A non-"0" code shows the server's msg; parse errors or missing keys end in
					// the catch with the generic message.
					if (!response.getString("code").equals("0")) {
						
						dl_msg = response.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
						
					}else{ 
						
						String ent=response.getString("ent");
						JSONObject entJson = new JSONObject(ent);
						wdsj = entJson.getString("mobile");
						name = entJson.getString("fullname");
						zw = entJson.getString("nickname");
						mddz = entJson.getString("address");
						// Chuli.yuming is prefixed to headImgUrl, the same base used to build
						// urlPath.
						pic_imghead = Chuli.yuming
								+ entJson.getString("headImgUrl");
						

						// The four region parts are joined with no separator, e.g. province "A",
						// city "B", district "C", town "D" give "ABCD"; any missing key throws and
						// fails the load.
						fwqy=entJson.getString("province")+entJson.getString("city")+entJson.getString("district")+entJson.getString("town");
							
						
						// Posted only after all fields are set, so the success runnable sees
						// consistent values.
						cwjHandler.post(mUpdateResults_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "获取失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		thread.start();

	}
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {

			pg.dismiss();
			text_mddz.setText(mddz);
			text_name.setText(name);
			text_wdsj.setText(wdsj);
			text_fwqy.setText(fwqy);
			 // The role label is fixed text; zw is parsed but never displayed.
			 text_zw.setText("区域合伙人");
			 Log.v("头像链接","k:"+pic_imghead);
			loadImageHead(pic_imghead);
		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {

			pg.dismiss();
			// The dialog is dismissed first so it closes even when the fragment has no activity
			// left for the alert.
			if (getActivity() == null) return;

			new AlertDialog.Builder(getActivity()).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();

		}

	};

	public void loadImageHead(String url) {
		// d_imghead is updated on both the callback and the direct-return path, so the edit screen
		// gets whichever drawable arrived.
		Drawable d = loader.loadDrawable(url, new AsnycImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(Drawable Drawable) {

				try {

					d_imghead = Drawable;
					imghead.setImageDrawable(Drawable);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Cached image is available immediately
		if (d != null) {

			d_imghead = d;
			imghead.setImageDrawable(d);

		}

	}

}
