/*
 * Shows one worker's details, fetched by the static id when the screen is created, and offers
 * these actions: freeze or enable the worker, call their mobile, edit the commission rate, change
 * the category, and open a list keyed by the partner id. Every network action follows the same
 * pattern. It shows the progress dialog pg, runs the request on a new thread with
 * BaseActivity.now_token, and stores the parsed values in instance fields. It then posts a
 * Runnable to cwjHandler, so the views are only touched on the main thread. The static id must be
 * set before the activity starts.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.kj.CircleImageView;
import com.kj.Pickers;
import com.kj.dialog_gglm;
import com.kj.dialog_tzyjl;
import com.loader.AsnycImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class detail_workerActivity  extends Activity {
	ImageView btn_return,btn_phone,btn_dj,btn_qy;
	TextView  btn_gglm;
	Button btn_tzyjl;
	
	LinearLayout l_dzd;
	
	CircleImageView imghead;
	TextView text_name,text_zdds,text_zyye,text_fwdq;
	/**
	 * Public static, so code outside this class can reach the views of the most recently created
	 * instance; text_type is also rewritten by handler_ui.
	 */
	public static TextView text_type,text_sfyjl;
	ImageView img_zjzp1,img_zjzp2,img_zjzp3;
	/**
	 * id is read by onCreate and by the freeze and enable buttons; now_cat is what handler_ui
	 * writes into text_type on message 0.
	 */
	public static String id,now_cat;
	public static dialog_tzyjl dialog_tzyjl;
	public static dialog_gglm dialog_gglm;
	public static Handler handler_ui;
	/**
	 * Stays empty until the detail request succeeds, so clicks on l_dzd do nothing before then.
	 */
	String hhr_id="";
	/**
	 * One progress dialog is shared by all requests; each handle_ method replaces it, and each
	 * result Runnable dismisses whichever one is current.
	 */
	Dialog pg;
	/**
	 * Written by the background threads and read only by the Runnables they post afterwards, so
	 * each value is set before it is shown.
	 */
	String  name,type,zdds,zyye,sfyjl,fwdq,pic_zjzp1,pic_zjzp2,pic_zjzp3,dl_msg,mobile,pic_head,isEnable;
	/**
	 * Parallel arrays from the category list: lm_id[i] and lm_name[i] describe the same category.
	 */
	String[] lm_id,lm_name;
	
	/**
	 * Screen height in pixels, used to size both bottom dialogs to half of it, e.g. 1920 gives
	 * 960.
	 */
	int height;
	
	/**
	 * Replaced with a new loader each time onCreate runs.
	 */
	private static AsnycImageLoader loader=null;
	
	/**
	 * Opens the commission dialog as a full-width bottom sheet half the screen tall. A tap outside
	 * closes it.
	 */
	private void showdialog_tzyjl(Context con,String now_sfyjl) {
		dialog_tzyjl = new dialog_tzyjl(con,id,now_sfyjl,R.style.AnimBottom);
		Window win = dialog_tzyjl.getWindow();
		WindowManager.LayoutParams lp = dialog_tzyjl.getWindow().getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		Log.v("高度1", "gao:"+height);
		Log.v("高度2", "gao:"+(int)(height*0.7));
		lp.height= (int) (height*0.5);
		win.setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.AnimBottom); // 添加动画
		dialog_tzyjl.setCanceledOnTouchOutside(true);
		dialog_tzyjl.show();
	}
	
	/**
	 * Opens the category dialog the same way, passing the category ids together with the picker
	 * entries built from them.
	 */
	private void showdialog_gglm(Context con,String[] cat_id_arr,ArrayList<Pickers> alist) {
		dialog_gglm = new dialog_gglm(con,id,cat_id_arr,alist,R.style.AnimBottom);
		Window win = dialog_gglm.getWindow();
		WindowManager.LayoutParams lp = dialog_gglm.getWindow().getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		Log.v("高度1", "gao:"+height);
		Log.v("高度2", "gao:"+(int)(height*0.7));
		lp.height= (int) (height*0.5);
		win.setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.AnimBottom); // 添加动画
		dialog_gglm.setCanceledOnTouchOutside(true);
		dialog_gglm.show();
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_worker);
		// Must exist before loadImage or loadImageHead run, which happens only after the detail
		// request succeeds.
		loader = new AsnycImageLoader();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Read before any dialog opens, so the dialog height is known.
		height=metric.heightPixels;
		
		imghead=(CircleImageView)findViewById(R.id.imghead);
		text_name=(TextView)findViewById(R.id.text_name);
		text_type=(TextView)findViewById(R.id.text_type);
		text_zdds=(TextView)findViewById(R.id.text_zdds);
		text_zyye=(TextView)findViewById(R.id.text_zyye);
		text_sfyjl=(TextView)findViewById(R.id.text_sfyjl);
		text_fwdq=(TextView)findViewById(R.id.text_fwdq);
		img_zjzp1=(ImageView)findViewById(R.id.img_zjzp1);
		img_zjzp2=(ImageView)findViewById(R.id.img_zjzp2);
		img_zjzp3=(ImageView)findViewById(R.id.img_zjzp3);

		btn_dj=(ImageView)findViewById(R.id.btn_dj);
		btn_dj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handle_dj(id);
			}
		});
		
		btn_qy=(ImageView)findViewById(R.id.btn_qy);
		btn_qy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handle_qy(id);
			}
		});
		
		
		btn_phone=(ImageView)findViewById(R.id.btn_phone);
		btn_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(detail_workerActivity.this)
				.setTitle("提示")
				.setMessage("是否拨打电话："+mobile)
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ACTION_CALL places the call directly with the mobile loaded by
								// the detail request, after the user confirms.
								Intent intent =new Intent("android.intent.action.CALL");  
						        Uri data = Uri.parse("tel:"+mobile);  
						        intent.setData(data);  
						        startActivity(intent);
							}
						})
				.setNegativeButton("否", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,
							int which)
					{
						dialog.dismiss();
					}
				}).show();
			}
		});
	
			
		
		btn_tzyjl=(Button)findViewById(R.id.btn_tzyjl);
		btn_tzyjl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the commission text exactly as displayed, including the "%" added on
				// success, e.g. "5%".
				showdialog_tzyjl(detail_workerActivity.this,text_sfyjl.getText().toString());
			}
		});
		
		btn_gglm=(TextView)findViewById(R.id.text_gglm);
		btn_gglm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handle_getCatList();
			}
		});
		
		l_dzd=(LinearLayout)findViewById(R.id.l_dzd);
		l_dzd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!hhr_id.equals("")){
					// The target screen reads its partner id from this static field, so it is set
					// before the intent starts.
					dzdlist_workerActivity.hhr_id=hhr_id;
					Intent it = new Intent(detail_workerActivity.this, dzdlist_workerActivity.class);
					startActivity(it);
				}
			}
		});
		
		
		btn_return=(ImageView)findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// Created here on the main thread, so its messages run there; only what == 0 does
		// anything, copying now_cat into text_type.
		handler_ui = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0: //更新分类后。
						text_type.setText(now_cat);
						break;
					default:
						
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		
		// Called last, so every view is already found when the posted success Runnable fills them.
		handle_getdetail(id);
	}

	
	/**
	 * GETs getWorker with the id as a query parameter. A "code" of "0" means success, and the
	 * worker object under "ent" is copied into fields. Any other code shows the server's "msg".
	 * Any exception, including a missing key, shows a generic retry message.
	 */
	public void handle_getdetail(final String id)
	{
			pg = Chuli.c_pg(detail_workerActivity.this, "正在获取...");
			pg.show();
			
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						
						String urlPath = Chuli.yuming + "/app/marketer/getWorker?workerId="+id;
						String k= Chuli.getHtmlByToken(BaseActivity.now_token,urlPath);
						
						Log.v("WORKER详情返回：", "k:" + k);
						JSONObject json = new JSONObject(k);
						String code = json.getString("code");

						if (code.equals("0")) {
							// "ent" is read as a string and parsed again into its own object.
							String arr1k = json.getString("ent");
							JSONObject json_k = new JSONObject(arr1k);

							hhr_id=json_k.getString("id"); //合伙人ID
							name=json_k.getString("fullname");
							type=json_k.getString("catName"); //分类
							zdds=json_k.getString("orderConfirmCount");
							mobile=json_k.getString("mobile");
							zyye=json_k.getString("orderIncomeSum");
							// The four region parts are joined with no separator, e.g. province +
							// city + district + town as one run of text.
							fwdq=json_k.getString("province")+json_k.getString("city")+json_k.getString("district")+json_k.getString("town");
							sfyjl=json_k.getString("commissionRate");
							// The image fields hold paths, prefixed here with the same base
							// address used for requests.
							pic_zjzp1=Chuli.yuming + json_k.getString("idCardFrontUrl");
							pic_zjzp2=Chuli.yuming + json_k.getString("idCardBackUrl");
							pic_zjzp3=Chuli.yuming + json_k.getString("idCardHoldUrl");
							pic_head=Chuli.yuming + json_k.getString("headImgUrl");
							
							isEnable=json_k.getString("isEnable"); //是否启用
							
							// The views must be touched on the main thread, so the update is
							// posted rather than run here.
							cwjHandler.post(mUpdateResults_success);
						} else {
							//获取失败
							dl_msg = json.getString("msg"); 
							cwjHandler.post(mUpdateResults_fail);
						}
					} catch (Exception e) {
						e.printStackTrace();
						dl_msg = "获取失败，请稍后重试";
						cwjHandler.post(mUpdateResults_fail);
					}
				}

			};
			thread.start();
	}
	
	/**
	 * Fills the screen. isEnable "0" shows only the enable button; any other value shows only the
	 * freeze button.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			
			if(isEnable.equals("0"))
			{
				btn_qy.setVisibility(View.VISIBLE);
				btn_dj.setVisibility(View.GONE);
			}
			else
			{
				btn_qy.setVisibility(View.GONE);
				btn_dj.setVisibility(View.VISIBLE);
			}
			
			text_name.setText(name);
			text_type.setText(type);
			text_zdds.setText(zdds);
			text_zyye.setText(zyye);
			text_fwdq.setText(fwdq);
			// The commission rate arrives as a bare number and is shown with a percent sign.
			text_sfyjl.setText(sfyjl+"%");
			
			loadImage(pic_zjzp1,img_zjzp1); //加载证件照片。
			loadImage(pic_zjzp2,img_zjzp2); //加载证件照片。
			loadImage(pic_zjzp3,img_zjzp3); //加载证件照片。
			
			loadImageHead(pic_head); //加载头像
		}
	};
	
	/**
	 * Shared failure path for detail, freeze and enable, and for a non-zero code from the category
	 * request; it shows whatever dl_msg was set just before posting.
	 */
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			
			new AlertDialog.Builder(detail_workerActivity.this)
			.setTitle("提示")
			.setMessage(dl_msg)
			.setNegativeButton("确定", null)
			.show();
		}
	};
	
	/**
	 * Built when the activity is constructed on the main thread, so posted Runnables run there.
	 */
	final Handler cwjHandler = new Handler();
	/**
	 * The loader returns a cached drawable at once or null; otherwise the callback sets the image
	 * when it arrives.
	 */
	public void loadImage(final String url, final ImageView img)
	{
		Drawable cacheImage = loader.loadDrawable(url,new AsnycImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable) {
				try {
					img.setImageDrawable(imageDrawable);
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			
			}
		});
		// Cache hit: the image is set now, since the loaded drawable is already in hand.
		if (cacheImage != null) {
			img.setImageDrawable(cacheImage);
		}
	}
	

	/**
	 * Same pattern as loadImage, but always targets the round avatar view.
	 */
	public void loadImageHead(final String url)
	{
		Log.v("读取师傅头像的链接",url);
		Drawable cacheImage = loader.loadDrawable(url,new AsnycImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable) {
				try {
					imghead.setImageDrawable(imageDrawable);
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			
			}
		});
		if (cacheImage != null) {
			imghead.setImageDrawable(cacheImage);
		}
	}
	
/**
 * POSTs {"workerId": id} as JSON to disableWorker. Code "0" leads to the freeze success path; any
 * other code or an exception goes to the shared failure dialog.
 */
public void handle_dj(final String id)
{
	
		pg = Chuli.c_pg(detail_workerActivity.this, "正在冻结...");
		pg.show();

		
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					
					String urlPath = Chuli.yuming + "/app/marketer/disableWorker";

					
					JSONObject objd = new JSONObject();
					// A single accumulate on an empty object stores a plain value, giving
					// {"workerId":"…"}.
					objd.accumulate("workerId", id);
					String qingqiubao=objd.toString();
					
					String k = Chuli.postJSONByToken(BaseActivity.now_token,urlPath,qingqiubao);
					
					Log.v("返回：", "k:" + k);
					JSONObject json = new JSONObject(k);
					String code = json.getString("code");

					if (code.equals("0")) {
						cwjHandler.post(mUpdateResults_dj_success);
					} else {
						dl_msg = json.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "冻结失败，请稍后重试";
					cwjHandler.post(mUpdateResults_fail);
				}
			}

		};
		thread.start();
	
}



/**
 * After freezing, the enable button is shown in place of the freeze button, matching how the
 * detail load treats isEnable "0".
 */
final Runnable mUpdateResults_dj_success = new Runnable() {
public void run() {
	pg.dismiss();
	
	new AlertDialog.Builder(detail_workerActivity.this)
	.setTitle("提示")
	.setMessage("冻结成功！")
	.setNegativeButton("确定", null)
	.show();
	
	btn_qy.setVisibility(View.VISIBLE);
	btn_dj.setVisibility(View.GONE);
	

	}
};



/**
 * Mirror of handle_dj, posting the same body to enableWorker.
 */
public void handle_qy(final String id)
{
	
		pg = Chuli.c_pg(detail_workerActivity.this, "正在启用...");
		pg.show();

		
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					
					String urlPath = Chuli.yuming + "/app/marketer/enableWorker";

					
					JSONObject objd = new JSONObject();
					objd.accumulate("workerId", id);
					String qingqiubao=objd.toString();
					
					String k = Chuli.postJSONByToken(BaseActivity.now_token,urlPath,qingqiubao);
					
					Log.v("返回：", "k:" + k);
					JSONObject json = new JSONObject(k);
					String code = json.getString("code");

					if (code.equals("0")) {
						cwjHandler.post(mUpdateResults_qy_success);
					} else {
						dl_msg = json.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "启用失败，请稍后重试";
					cwjHandler.post(mUpdateResults_fail);
				}
			}

		};
		thread.start();
	
}



/**
 * After enabling, the freeze button is shown in place of the enable button.
 */
final Runnable mUpdateResults_qy_success = new Runnable() {
	public void run() {
		pg.dismiss();
		
		new AlertDialog.Builder(detail_workerActivity.this)
		.setTitle("提示")
		.setMessage("启用成功！")
		.setNegativeButton("确定", null)
		.show();
		
		btn_qy.setVisibility(View.GONE);
		btn_dj.setVisibility(View.VISIBLE);
		
	
		}
	};

	
	/**
	 * GETs the category list and fills lm_id and lm_name from the "id" and "catName" of each
	 * entry, in server order. On code "0" it opens the picker dialog.
	 */
	public void handle_getCatList()
	{
			pg = Chuli.c_pg(detail_workerActivity.this, "正在获取数据...");
			pg.show();
			

			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						
						String urlPath = Chuli.yuming + "/app/order/getCatList";
						String k= Chuli.getHtmlByToken(BaseActivity.now_token,urlPath);
						
						Log.v("获取列表返回", k);
						
						JSONObject json = new JSONObject(k);
						String code = json.getString("code");

						if (code.equals("0")) {
							String arr1k = json.getString("list");
							JSONArray json_arr1 = new JSONArray(arr1k);
							
							// Sized to the list; an empty list gives zero-length arrays and a
							// picker with no entries.
							lm_id=new String[json_arr1.length()];
							lm_name=new String[json_arr1.length()];
							
							for (int i = 0; i < json_arr1.length();i++) {
								JSONObject k_k1 = json_arr1.getJSONObject(i);
								lm_id[i]=k_k1.getString("id");
								lm_name[i]=k_k1.getString("catName");
								
							}
							cwjHandler.post(mUpdateResults_success_gglm);
						} else {
							//没成功
							dl_msg = json.getString("msg");
							// A non-zero code goes through the general failure Runnable, while an
							// exception uses mUpdateResults_fail_gglm; both show dl_msg in an
							// alert.
							cwjHandler.post(mUpdateResults_fail);
						}

					} catch (Exception e) {
						e.printStackTrace();
						dl_msg = "获取数据失败，请稍后重试";
						cwjHandler.post(mUpdateResults_fail_gglm);
					}

				}

			};
			thread.start();
	}
	
	
	/**
	 * Pairs each name with its id by index into Pickers, relying on the two arrays having the same
	 * length.
	 */
	final Runnable mUpdateResults_success_gglm = new Runnable() {
	public void run() {
		pg.dismiss();
		
		ArrayList<Pickers> alist = new ArrayList<Pickers>();
    	
		for(int i=0;i<lm_name.length;i++)
		{
			alist.add(new Pickers(lm_name[i],lm_id[i]));
		}
		
		showdialog_gglm(detail_workerActivity.this,lm_id,alist);

		
	}
	};
	
	/**
	 * Used only when the category request throws; it dismisses pg and shows the retry message.
	 */
	final Runnable mUpdateResults_fail_gglm = new Runnable() {
		public void run() {
			pg.dismiss();
			
			new AlertDialog.Builder(detail_workerActivity.this)
					.setTitle("提示").setMessage(dl_msg)
					.setNegativeButton("确定", null)
					.show();
		}
	};
	
}
