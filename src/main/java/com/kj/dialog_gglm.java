/*
 * A dialog that lets the user pick one category from a scrolling picker and assign it to a worker
 * on the server. The caller passes the worker id and the picker items. The first item is selected
 * by default and every selection is copied into detail_workerActivity.now_cat. Submit closes the
 * dialog, shows a progress dialog and posts catId and workerId as JSON with the stored token on a
 * background thread. The reply is handed back through a Handler, which either updates
 * detail_workerActivity and messages its handler_ui, or shows the server's error message.
 */
package com.kj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.detail_workerActivity;
import com.quatavo.R;
import com.quarara.tools.Chuli;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置员工类目的对话框
 */
public class dialog_gglm extends Dialog{
	Dialog pg;
	Button btn_submit;
	ImageView btn_close;
	Context ctx;
	/**
	 * now_catid and now_cat hold the current picker selection; dl_msg carries the failure text
	 * from the worker thread to the failure runnable.
	 */
	String now_catid,now_cat,dl_msg;
	String[] ids;
	String workerid;
	 //回到主线程处理结果
	final Handler cwjHandler = new Handler();
	/********类目选择*********/
	private List<Pickers> list ;// 总数据
	private PickerScrollView pickerscrlllview;
	private Button bt_scrollchoose;
	private Button bt_yes;
	private RelativeLayout  picker_rel;
	private String[] name;
	private String[] id;
	/**
	 * Each selection updates both the local fields and the static now_cat on
	 * detail_workerActivity, even if the dialog is later closed without submitting.
	 */
	PickerScrollView.onSelectListener pickerListener =  new PickerScrollView.onSelectListener() {

		@Override
		public void onSelect(Pickers pickers) {
			System.out.println("选择："+pickers.getShowId()+" "+pickers.getShowConetnt());
			now_catid = pickers.getShowId();
			now_cat = pickers.getShowConetnt();
			detail_workerActivity.now_cat = now_cat;
		}
	};
	/**
	 * Both buttons share this listener, which tells them apart by reference. Submit sends
	 * now_catid, which holds the last selection or the first item.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == btn_submit) { 
				dismiss();
				handle_setCatList(now_catid,workerid);
			} else if (v == btn_close) {
				dismiss();
		     }			
		}
	 };
	/********结束********/
	 public dialog_gglm(Context context,String workerid,String[] ids, ArrayList<Pickers> list,int theme) {
	    	// Only this constructor supplies the list, and onCreate needs that list to be non-null
	    	// and non-empty.
	    	super(context, theme);
	    	ctx = context;
	    	this.list = list;
	    	this.ids = ids;
	    	this.workerid = workerid;
	    	}
	 public dialog_gglm(Context context) {
			super(context);
			
		}
	  /**
	     * 初始化
	     */
	    private void initView() {
	        // The picker view comes from the dialog_gglm layout, so this must run after
	        // setContentView.
	        pickerscrlllview = (PickerScrollView) findViewById(R.id.pickerscrlllview);
	        
	    }
	    /**
	     * 设置监听器
	     */
	    private void initLinstener() {
	        pickerscrlllview.setOnSelectListener(pickerListener);
	    }
	    /**
	     * 给控件填充数据
	     * @param items
	     */
	    private void initData(List<Pickers> items) {
	        
	        // Selecting index 0 here matches the default id and name that onCreate takes from
	        // list.get(0).
	        pickerscrlllview.setData(items);
	        pickerscrlllview.setSelected(0);
	    }
	    /**
	     * The order matters: the layout is set, the picker is found, its listener is attached and
	     * its data loaded, and only then are the buttons wired. An empty list makes list.get(0)
	     * throw.
	     */
	    @Override
		public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   setContentView(R.layout.dialog_gglm);
		   // 初始化选择器
		   initView();
		   initLinstener();
		   initData(list);
		   
		   /**********提交与关闭按钮，默认选中第一项**********/
		   btn_submit = (Button) findViewById(R.id.btn_submit);
		   btn_submit.setOnClickListener(onClickListener);
		   btn_close = (ImageView) findViewById(R.id.dialog_gglm_btn_close);
		   btn_close.setOnClickListener(onClickListener);
		   now_catid = list.get(0).getShowId();
		   now_cat = list.get(0).getShowConetnt();
		   detail_workerActivity.now_cat = now_cat;
		   /**********结束***********/
		
		}
  
   
    /**
     * Uses ctx instead of getContext() for the progress dialog and alerts, so they still show
     * after this dialog has been dismissed.
     */
    public void handle_setCatList(String catid,String workerid){//设置员工类目
		
		pg = Chuli.c_pg(ctx, "正在设置...");
		pg.show();
		Thread t3 = new Thread(){ 
			String str_html="" ,qingqiubao,url;
		    public void run(){ 
		          try { 
		        	  url = Chuli.yuming + "/app/marketer/setWorkerCat" ;
					
					
		      		//封装请求包JSON
		      		JSONObject jsonParam = new JSONObject();
		      				
		      					// accumulate on a new key simply sets that key. A null catid
		      					// leaves the key out.
		      					jsonParam.accumulate("catId",catid);
		      					jsonParam.accumulate("workerId",workerid);
		      					
		      				qingqiubao = jsonParam.toString();
		              // Chuli.postJSONByToken posts the JSON body with the token from
		              // BaseActivity, and its reply text is parsed below.
		              str_html = Chuli.postJSONByToken(BaseActivity.now_token, url, qingqiubao);
			         		  
		              Log.v("获取列表返回",str_html);
		              
		              JSONObject json1;
		              json1 =  new JSONObject(str_html);
					  // A code of "0" means success; any other code shows the server's msg text as
					  // the error.
					  if(json1.getString("code").equals("0")){
						  cwjHandler.post(mUpdateResults_success);						
					  }else{
						  dl_msg =json1.getString("msg");
						  cwjHandler.post(mUpdateResults_fail);
						  
					  }
		          }catch(Exception e){ 
		              e.printStackTrace();
		              // Local errors, such as network failure or unparsable JSON, replace the
		              // message with a fixed one.
		              dl_msg = "设置失败";
		              cwjHandler.post(mUpdateResults_fail);            } 
		      } 
		};
		t3.start();
	}//end
    /**
     * Writes now_cat again and then notifies the worker detail screen with message code 0.
     */
    final Runnable mUpdateResults_success = new Runnable() {
        public void run() {
        	pg.dismiss();
            Log.v("当前类目","k:"+now_cat);
            detail_workerActivity.now_cat = now_cat;
            sendMsg(0);
        	}
    	};
    	final Runnable mUpdateResults_fail = new Runnable() {
			public void run() {
				pg.dismiss();
				new AlertDialog.Builder(ctx).setTitle("提示")
				.setMessage(dl_msg)
				.setNegativeButton("确定", null).show();
			}
    	};
    	
		/**
		 * Builds a Message with what set to flag. If handler_ui is null, the exception is caught
		 * and only its stack trace is printed.
		 */
		private void sendMsg(int flag) {
	    	Message msg = new Message();
	    	msg.what = flag;
	    	try {
				detail_workerActivity.handler_ui.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
		}
}
