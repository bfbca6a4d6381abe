/*
 * Shows an order form for an investment: onCreate copies the public static values into labels, and
 * every edit of the amount field is echoed into the sum label and, through toChineseCharI, into a
 * label holding the amount in Chinese financial numerals. toChineseCharI walks the digits from
 * least to most significant, emitting numeral, unit and 零 in reverse order, then flips the result.
 * The submit button only opens a notice dialog, and the back button finishes the activity.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quatavo.R;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class txddActivity extends Activity{

	String now_orderid;
	public static Handler handler_ui;
	public static String now_nums,now_shid;
	/**
	 * Read once in onCreate to fill the labels, so they must hold their values before the activity
	 * is created; later changes to them are not shown.
	 */
	public static String ktje,now_ids,yqnh,qt,jt,sjname,sum;
	public static String now_json;
	
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	ImageView btn_return;
	ImageView btn_add;
	Button btn_tjdd;
	TextView text_sjname,text_dx,text_sum,text_yqnh,text_ktje1,text_ktje2,text_qt,text_jt;
	RadioButton rbtn1,rbtn2;
	EditText ed_phone,ed_lxr,ed_dz,ed_tzje;
	String now_cpname,now_cpprice,now_payprice;
	String now_zf;	
	String now_out_trade_no,now_trade_no,now_trade_status;
	private IWXAPI api;	
	public static String now_phone,now_yzbm,now_dz,now_sjr;
	LinearLayout l_zf1,l_zf2;
	
	
	/**
	 * Indexed by digit position modulo 8, counted from the right: position 1 is 拾, 4 is 万 and 8 is
	 * 亿. Slot 0 only serves positions 8, 16 and so on, because the ones digit is written without a
	 * unit.
	 */
	private static final char[] UNIT = { '亿', '拾', '佰', '仟', '万', '拾', '佰',
			'仟' }; 
	/**
	 * Maps a digit value from 0 to 9 to its financial numeral by index.
	 */
	private static final char[] CHAINIESFIGURE2 = { '零', '壹', '贰', '叁', '肆', '伍', '陆',
		'柒', '捌', '玖' };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txdd);
		
		ed_tzje=(EditText) findViewById(R.id.txdd_ed_tzje);
		ed_tzje.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count){
	            System.out.println("onTextChanged:start:"+start+"before:"+before+"count:"+count);
	        }
	         
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after){
	            System.out.println("beforeTextChanged:start:"+start+"count:"+count+"after:"+after);
	        }
	         
	        @Override
	        public void afterTextChanged(Editable s){
	            System.out.println("afterTextChanged:"+s);
	            // Each change rewrites both labels, so the sum and its numeral form mirror the
	            // field; the conversion throws NumberFormatException if the text holds any
	            // non-digit character.
	            text_sum.setText(s.toString());
            	text_dx.setText(toChineseCharI(text_sum.getText().toString()));
				
	        }
	    });
		text_sjname=(TextView) findViewById(R.id.text_sjname);
		text_sum=(TextView) findViewById(R.id.txdd_text_sum);
		text_dx=(TextView) findViewById(R.id.text_dx);
		text_yqnh=(TextView) findViewById(R.id.text_yqnh);
		text_ktje1=(TextView) findViewById(R.id.text_ktje1);
		text_ktje2=(TextView) findViewById(R.id.text_ktje2);
		text_qt=(TextView) findViewById(R.id.text_qt);
		text_jt=(TextView) findViewById(R.id.text_jt);
		text_yqnh.setText(yqnh);
		text_ktje1.setText(ktje);
		text_ktje2.setText(ktje);
		text_qt.setText(qt);
		text_jt.setText(jt);
		text_sjname.setText(sjname);
		text_sum.setText("0");
		
		
		btn_return=(ImageView) findViewById(R.id.txdd_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		        

		
		
		btn_tjdd=(Button) findViewById(R.id.txdd_btn_tjdd);
		btn_tjdd.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
					new AlertDialog.Builder(txddActivity.this).setTitle("提示")
					.setMessage("立即投资！")
					.setNegativeButton("确定", null).show();
			}
		});
		
		// Replaces the "0" set above with the static sum, so the label starts from that value
		// until the amount field is edited.
		text_sum=(TextView) findViewById(R.id.txdd_text_sum);
		text_sum.setText(sum);
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		DisplayMetrics dm2 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm2);
		
		handler_ui = new Handler(){
            public void handleMessage(Message msg){
                if (!Thread.currentThread().isInterrupted()){
                    switch (msg.what){
                    case 0:
                        break;
                    case 1:
                        break;
                     
                    default:
                             break;
                    }
               }
            super.handleMessage(msg);
         }
      };		
        
        	        
	}
	
    /**
     * Returns the numeral string followed by 圆整, or 零 when nothing was emitted, which happens for
     * an empty string or for all zeros. For example, 105 is reversed to 501. The 5 adds 伍, and the
     * 0 only sets addZero. The 1 then adds 零, 佰 and 壹, giving 伍零佰壹, which reverses to 壹佰零伍圆整.
     */
    public static String toChineseCharI(String intString)
			throws NumberFormatException {
		StringBuffer ChineseCharI = new StringBuffer(intString);
		String rintString = ChineseCharI.reverse().toString();
		ChineseCharI.delete(0, ChineseCharI.length());
		int intStringLen = intString.length();
		boolean addZero = false;
		boolean flagZero = false;
		// Each pass handles one digit of the reversed string. Output is built backwards, with the
		// unit before the numeral, so the final reverse puts each numeral ahead of its unit.
		for (int i = 0; i < intStringLen; i++) {
			int unitIndex = i % UNIT.length;
			if (!Character.isDigit(rintString.charAt(i))) {
				throw new NumberFormatException("数字中含有非法字符");
			}
			int intStringnumber = Character
			.digit(rintString.charAt(i), 10);
			// A zero that is not on a group boundary writes nothing and only marks that a 零 may be
			// needed before the next non-zero digit.
			if (intStringnumber == 0) {
				addZero = true;
				// At positions 4, 8, 12 and so on, the group unit is still written for a zero
				// digit, so "100000" gives 壹拾万, unless it is 万 and its whole group is zero.
				// flagZero then stops a 零 from following directly after that unit.
				if (i == 0 || (i % 4 != 0) || (unitIndex == 4
						&& rintString.substring(i, Math.min(i + 4, intStringLen)).matches("0+"))) {
				} else {
					if (addZero&&ChineseCharI.length()==0) {
					} else {
						if (addZero) {
							ChineseCharI.append(CHAINIESFIGURE2[0]);
							addZero = false;
						}
					}
					flagZero = true;
					ChineseCharI.append(UNIT[unitIndex]);
				}
			} else {
				// No 零 is written while the output is still empty, so 50 gives 伍拾. None is written
				// right after a group unit added for a zero either.
				if (addZero&&ChineseCharI.length()==0) {
				} else {
					if (addZero && !flagZero) {
						ChineseCharI.append(CHAINIESFIGURE2[0]);
					}
				}
				flagZero = false;
				// The ones digit takes no unit, since UNIT[0] is 亿.
				if (i > 0) {
					System.out.println(i);
					ChineseCharI.append(UNIT[unitIndex]);
				}
				ChineseCharI.append(CHAINIESFIGURE2[intStringnumber]);
				addZero = false;
			}
			
		}
		if(ChineseCharI.length()!=0)
		{
			return ChineseCharI.reverse().toString()+"圆整";
		}
		else
		{
			return "零";
		}
	}


}
