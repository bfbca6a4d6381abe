/*
 * Shows the signed-in user's profile tab. onCreateView inflates the layout and wires click
 * handlers for editing the profile, changing the phone number, opening
 * detail_areabyworkerActivity, calling support and logging out, then starts a fetch.
 * handle_getdetail shows a progress dialog and sends the request to the worker getMyInfo endpoint
 * on a background thread. That thread stores the parsed values in instance fields and posts
 * mUpdateResults_success or mUpdateResults_fail to cwjHandler, so the views are only touched on
 * the handler's thread. Other code can refresh the tab by sending what 0 to the static handler_ui.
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

public class tab3_workerFragement extends BaseFragement {

	/**
	 * Static so other screens can ask for a refresh; each onCreateView replaces it with a handler
	 * bound to the newest views.
	 */
	public static Handler handler_ui = null;

	/**
	 * Bound to the thread that constructs the fragment, so runnables posted to it from the fetch
	 * thread can update views.
	 */
	final Handler cwjHandler = new Handler();

	Dialog pg = null;

	String pic_imghead;
	Drawable d_imghead;
	/**
	 * Written by the fetch thread and read by the result runnables and click handlers; name is
	 * reset to "" before every fetch and serves as the loaded flag.
	 */
	String dl_msg, name, qyhhr,wdsj,zw,fwlm;

	/**
	 * Static, but a new loader is created on every onCreateView.
	 */
	private static AsnycImageLoader loader = null;

	CircleImageView imghead;
	LinearLayout l_wdsj, l_lxkf, l_tcdl,l_qyhhr;
 
	TextView text_bjgrzl;

	TextView text_wdsj, text_fwlm, text_name, text_zw,text_qyhhr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragement_tab3_worker, container,
				false);

		setContentView(rootView);
		
		loader = new AsnycImageLoader();

		imghead = (CircleImageView) rootView.findViewById(R.id.imghead);

		text_wdsj = (TextView) rootView.findViewById(R.id.text_wdsj);
		text_fwlm = (TextView) rootView.findViewById(R.id.text_fwlm);
		text_name= (TextView) rootView.findViewById(R.id.text_name);
		text_bjgrzl= (TextView) rootView.findViewById(R.id.text_bjgrzl);
		text_zw= (TextView) rootView.findViewById(R.id.text_zw);
		text_qyhhr= (TextView) rootView.findViewById(R.id.text_qyhhr);
		
		text_bjgrzl =(TextView) rootView.findViewById(R.id.text_bjgrzl);
		text_bjgrzl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Only open the editor once the profile has been loaded
				if(!name.equals("")){
					// The edit screen gets these values through static fields rather than intent
					// extras, so they must be assigned before startActivity.
					bjgrxx_workerActivity.d_imghead=d_imghead;
					bjgrxx_workerActivity.name=name;
					bjgrxx_workerActivity.wdsj=wdsj;
		    		
		    		Intent it = new Intent(getActivity(),
		    				bjgrxx_workerActivity.class);
		    		startActivity(it);
				}
				}
			}); 
 
		l_qyhhr = (LinearLayout) rootView.findViewById(R.id.l_qyhhr);
		l_qyhhr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				

	    		Intent it = new Intent(getActivity(),
	    				detail_areabyworkerActivity.class);
	    		startActivity(it);			
				}
			}); 

		l_wdsj = (LinearLayout) rootView.findViewById(R.id.l_wdsj);
		l_wdsj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				// After a successful load the shown text is the mobile value, which the
				// number-change screen receives as the old number.
				ghsj1Activity.oldsj=text_wdsj.getText().toString();

				Intent it = new Intent(getActivity(), ghsj1Activity.class);
				startActivity(it);
			}
		});

		l_lxkf = (LinearLayout) rootView.findViewById(R.id.l_lxkf);
		l_lxkf.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	            // Only the positive button places the call; the negative button just closes the
	            // dialog.
	            AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
	            normalDialog.setTitle("联系客服");
	            normalDialog.setMessage("确定要拨打0000-0000000?");
	            normalDialog.setPositiveButton("是",new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// ACTION_CALL dials without showing the dialer, which Android allows only
	                	// with the CALL_PHONE permission.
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
 
				// Logout blanks the session held in BaseActivity statics, including the token that
				// handle_getdetail sends.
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
					// The saved user name and password are overwritten with empty strings; a
					// failure is only logged, so the redirect to login still happens.
					message_Ref.putString("userName", "");
					message_Ref.putString("userPwd", "");
					message_Ref.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Intent it = new Intent(getActivity(), LoginActivity.class);
				startActivity(it);

				// The host activity is finished after LoginActivity starts, so Back cannot return
				// to these tabs.
				getActivity().finish();
			}
		}); 
		
		// Message 0 reloads the profile
		handler_ui = new Handler() {
			public void handleMessage(Message msg) { 
 
				if (!Thread.currentThread().isInterrupted()) {
					// Any what value other than 0 is ignored.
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
		 
		 // Clearing name first keeps the edit link inactive until the first fetch succeeds.
		 name="";
		 handle_getdetail();

		return rootView;
	}
	/**
	 * If the request or parsing throws, the failure runnable is posted, which closes the progress
	 * dialog.
	 */
	public void handle_getdetail() {
		// The dialog is shown on the calling thread before the request starts, and both result
		// runnables dismiss it.
		pg = Chuli.c_pg(getActivity(),"正在获取...");
		pg.show();

		Thread thread = new Thread() {
			public void run() {

				try {

					String urlPath = Chuli.yuming + "/app/worker/getMyInfo";
					// Blocking network call, which is why it runs off the main thread; the current
					// session token goes with it.
					String html = Chuli.getHtmlByToken(BaseActivity.now_token, urlPath);
					 
					 Log.v("个人中心详情返回：", "k:" + html);
					JSONObject response = new JSONObject(html);
					
					// Any code other than "0" shows the server's msg. A missing key or non-JSON
					// body throws into the catch, which shows the generic failure text instead.
					if (!response.getString("code").equals("0")) {
						
						dl_msg = response.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
						
					}else{ 
						
						// ent is read as a string and parsed again, so it may arrive as a nested
						// object or as its JSON text.
						String ent=response.getString("ent");
						JSONObject entJson = new JSONObject(ent);
						wdsj = entJson.getString("mobile");
						name = entJson.getString("fullname");
						zw = entJson.getString("nickname");
						// The avatar URL is Chuli.yuming with headImgUrl appended, the same base
						// used for urlPath.
						pic_imghead = Chuli.yuming
								+ entJson.getString("headImgUrl");
						fwlm= entJson.getString("catName"); 
					 	
						String entParentMarketer=response.getString("entParentMarketer");
						JSONObject  parentJson= new JSONObject(entParentMarketer);
						// A missing parent object or nickname throws here, so the whole load
						// counts as failed even though ent parsed.
						qyhhr=parentJson.getString("nickname" );
						
						 // Posted only after every field is assigned, so the runnable reads a
						 // complete set.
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
			text_qyhhr.setText(qyhhr);
			text_name.setText(name);
			text_wdsj.setText(wdsj);
			text_fwlm.setText(fwlm);
			 // The role label is fixed text; the nickname parsed into zw is not displayed.
			 text_zw.setText("类目师傅");
			 Log.v("头像链接","k:"+pic_imghead);
			loadImageHead(pic_imghead);
		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {

			pg.dismiss();
			// The dialog is dismissed before the detach check, so it closes even when no alert can
			// be built.
			if (getActivity() == null) return;

			new AlertDialog.Builder(getActivity()).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();

		}

	};

	public void loadImageHead(String url) {
		// Both the callback and the direct-return path store the drawable in d_imghead, which the
		// edit screen later receives.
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
