/*
 * Binds Message_yyrc entries to list rows with several text views, an image and a cancel button,
 * and runs the cancel request for a row. getView inflates a fresh row, stores a new ViewHolder for
 * the position, fills the texts, shows the button only for one status value, and hands the image
 * URL to mImageLoader_yyrc. A button tap calls handle_cancel, which shows a progress dialog, sends
 * the request on a new thread and posts one of two Runnables back through cwjHandler. The success
 * Runnable dismisses the dialog and sends message 0 to yyrcFragement.handler_ui; the failure
 * Runnable dismisses it and shows dl_msg in an alert.
 */
package com.renleren;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.yyrcFragement;
import com.quatavo.R;
import com.quarara.tools.Chuli;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAdapter_yyrc extends BaseAdapter {
    private List<Message_yyrc> messageList;
    private Context mContext;
    private int mCount;
    private static final String TAG = "MyAdapter";
    private boolean mBusy = false;
    private ArrayList<String> nowimglist;
    /**
     * Slots stay null until their position is drawn; each draw puts a new holder there.
     */
    ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();


    private ImageLoader_yyrc mImageLoader_yyrc;

    public MyAdapter_yyrc(int count, Context mContext,
                          List<Message_yyrc> messageList, ArrayList<String> nowimglist) {
        this.mCount = count;
        this.mContext = mContext;
        this.messageList = messageList;
        this.nowimglist = nowimglist;

        mImageLoader_yyrc = new ImageLoader_yyrc();//图片加载类
    }


    /**
     * 设置滑动状态
     *
     * @param flag
     */
    public void setFlagBusy(boolean flag) {
        this.mBusy = flag;
    }

    public void gx(int count, Context mContext,
                   List<Message_yyrc> messageList, ArrayList<String> nowimglist) {
        this.mCount = count;
        this.mContext = mContext;
        this.nowimglist = nowimglist;
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return position;

    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "position=" + position + ",convertView=" + convertView);

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View rowView = mInflater.inflate(R.layout.listitem_yyrc, null);
        // Pads with null; e.g. a first draw of position 2 adds three null slots, and the next line
        // fills slot 2.
        while (holders.size() <= position) {
            holders.add(null);
        }
        holders.set(position, new ViewHolder());
        holders.get(position).text_sjname = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_title);
        holders.get(position).text_id = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_id);
        // text_phone and text_dh both look up listitem_yyrc_text_dh, so they refer to one view,
        // and the later setText on text_dh, with the same phone value, is the one that stays.
        holders.get(position).text_phone = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_dh);
        holders.get(position).text_dh = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_dh);
        holders.get(position).text_yprice = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_yprice);
        holders.get(position).text_price = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_price);
        holders.get(position).text_djrq = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_djrq);
        holders.get(position).text_tcnr = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_tcnr);
        holders.get(position).text_jzsj = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_jzsj);
        holders.get(position).text_xts = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_xts);
        holders.get(position).text_ddzt = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_ddzt);
        holders.get(position).text_zsxts = (TextView) rowView.findViewById(R.id.listitem_yyrc_text_zsxts);
        holders.get(position).rowLayout = (LinearLayout) rowView.findViewById(R.id.listitem_yyrc_r1);
        holders.get(position).mImageView = (ImageView) rowView.findViewById(R.id.listitem_yyrc_img);
        holders.get(position).btn_qxyy = (Button) rowView.findViewById(R.id.listitem_yyrc_btn_qxyy);
        rowView.setTag(holders.get(position));

        holders.get(position).text_sjname.setText(messageList.get(position).getsjname());
        holders.get(position).text_id.setText(messageList.get(position).getId());
        holders.get(position).text_tcnr.setText(messageList.get(position).gettcnr());
        holders.get(position).text_phone.setText(messageList.get(position).getphone());
        // Prefixes the ¥ sign and removes every ".00"; e.g. "120.00" shows as ¥120, while "12.50"
        // stays ¥12.50.
        holders.get(position).text_price.setText("\u00A5" + messageList.get(position).getprice().replace(".00", ""));
        holders.get(position).text_yprice.setText("\u00A5" + messageList.get(position).getyprice().replace(".00", ""));
        holders.get(position).text_dh.setText(messageList.get(position).getphone());
        holders.get(position).text_djrq.setText(messageList.get(position).getdjrq());
        holders.get(position).text_jzsj.setText(messageList.get(position).getjzsj());
        holders.get(position).text_ddzt.setText(messageList.get(position).getddzt());
        holders.get(position).text_zsxts.setText(messageList.get(position).getzsxts());
        // setFlags replaces the paint's whole flag set with strike-through alone, so the original
        // price is drawn crossed out.
        holders.get(position).text_yprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Each <br> in the text becomes a newline; e.g. a<br>b shows on two lines.
        holders.get(position).text_xts.setText(messageList.get(position).getxts().replace("<br>", "\n"));

        // Compares the text just set from getddzt(), so the cancel button shows only for that
        // exact status literal; any other value, even one with extra spaces, hides it with GONE so
        // that it takes no space.
        if (holders.get(position).text_ddzt.getText().toString()
                .equals("预约就诊_未付款")) {
            holders.get(position).btn_qxyy.setVisibility(View.VISIBLE);
        } else {
            holders.get(position).btn_qxyy.setVisibility(View.GONE);
        }
        // The listener captures position, so a tap cancels whatever entry sits at that index of
        // messageList when the worker thread reads it.
        holders.get(position).btn_qxyy
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        handle_cancel(position);
                    }


                });


        String url = messageList.get(position).getUrl();
        holders.get(position).mImageView.setImageResource(R.drawable.loading);
        //imageview与当前现实不一致的时候,设置成默认图片
        mImageLoader_yyrc.loadImage(url, this, holders.get(position));

        return rowView;
    }

    /**
     * Shared by all rows: each handle_cancel call replaces it, and both Runnables dismiss
     * whichever dialog it references when they run.
     */
    ProgressDialog progressDialog;
    /**
     * Written on the worker thread before mUpdateResults_fail is posted, then shown by that
     * Runnable.
     */
    String dl_msg;
    /**
     * Created without a Looper argument, so it posts to the thread that built the adapter; this is
     * how the worker's results reach the dialogs.
     */
    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults_success = new Runnable() {
        public void run() {
            progressDialog.dismiss();
            sendMsg(0);
        }
    };
    final Runnable mUpdateResults_fail = new Runnable() {
        public void run() {
            progressDialog.dismiss();
            new AlertDialog.Builder(mContext).setTitle("提示")
                    .setMessage(dl_msg)
                    .setNegativeButton("确定", null).show();
        }
    };

    /**
     * Shows a cancelable progress dialog, then makes the network call on a new thread so the
     * calling thread is not blocked; the result comes back only through cwjHandler posts.
     */
    public void handle_cancel(final int position) {
        progressDialog = ProgressDialog.show(mContext, "", "正在取消...",
                true, true);
        Thread t3 = new Thread() {
            public void run() {
                try {
                    // Credentials come from static BaseActivity fields; the login name and
                    // password are URL-encoded as UTF-8, while UserId and the value from getddh()
                    // are appended as they are.
                    String targetURL = Chuli.yuming
                            + "/App/AppPost.aspx?action=Bill_Delete"
                            + "&UserId=" + BaseActivity.now_userid
                            + "&LoginName=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8")
                            + "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8")
                            + "&BillId="
                            + messageList.get(position).getddh();
                    String cha = Chuli.getHtml(targetURL);

                    Log.v("取消返回：", cha);
                    // Drops the first and last character before parsing; e.g. [{"State":"1"}]
                    // becomes {"State":"1"}. An empty reply makes substring throw, which lands in
                    // the catch below.
                    cha = cha.substring(0, cha.length() - 1);
                    cha = cha.substring(1, cha.length());
                    JSONObject p = new JSONObject(cha);
                    // State "0" counts as failure and its Message field is shown; any other State
                    // value counts as success. A missing State or Message key throws JSONException
                    // and takes the catch path.
                    if (p.getString("State").equals("0")) {
                        //失败
                        dl_msg = p.getString("Message");
                        cwjHandler.post(mUpdateResults_fail);
                    } else {
                        //成功
                        cwjHandler.post(mUpdateResults_success);
                    }
                } catch (Exception e) {
                    // Network, encoding, substring and JSON exceptions all end here with a fixed
                    // retry message, so the dialog is dismissed on these failures too.
                    e.printStackTrace();
                    dl_msg = "取消失败，请稍后重试";
                    cwjHandler.post(mUpdateResults_fail);
                }

            }
        };
        t3.start();

    }

    /**
     * Sends flag as msg.what to the static yyrcFragement.handler_ui; the success path passes 0.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        yyrcFragement.handler_ui.sendMessage(msg);

    }

    /**
     * ViewHolder类
     */
    class ViewHolder {
        LinearLayout rowLayout;
        LinearLayout l_address;
        ImageView mImageView;
        TextView text_sjname;
        TextView text_price;
        TextView text_yprice;
        TextView text_id;
        TextView text_phone;

        TextView text_dh;
        TextView text_djrq;
        TextView text_tcnr;
        TextView text_jzsj;
        TextView text_xts;
        TextView text_ddzt;
        TextView text_zsxts;
        Button btn_qxyy;

    }
}
