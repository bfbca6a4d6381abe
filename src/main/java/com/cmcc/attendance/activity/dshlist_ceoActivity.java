/*
 * Shows a paged list of review entries fetched from the server, with two tabs that switch the
 * review status sent in the request ("2" or "3"). Tab clicks, pull-down, scroll-to-load, the
 * initial load in onCreate and messages sent to the static handler_ui all start a GetDataTask.
 * That task runs handle_getList on a worker thread and then hands messageList and now_add to the
 * adapter on the UI thread. The fields now_page, isSX and mIsStart are shared by these paths: isSX
 * chooses between restarting at page 1 and fetching the next page, and mIsStart tells
 * onPostExecute which of the two has just finished.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_hhr_dsh;
import com.renleren.MyAdapter_hhr_dsh;
import com.renleren.PullToRefreshBase;
import com.renleren.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class dshlist_ceoActivity extends Activity {

    /**
     * Static, so other classes can post to it. What 0 reloads page 1 with status "2". What 1
     * installs an empty adapter first and then reloads page 1 with the current now_type.
     */
    public static Handler handler_ui;
    /**
     * Sent as reviewStatus. tab1 sets "2" and tab2 sets "3". Pull-down and scroll loading keep
     * whichever value was set last.
     */
    String now_type = "2";
    RadioButton tab1;
    RadioButton tab2;
    ImageView btn_return;
    LinearLayout list1;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * True after any restart at page 1 and false after a load-more, so onPostExecute can tell the
     * two apart when it works out hasMoreData.
     */
    private boolean mIsStart = true;

    /**
     * Static, so onDestroy clears it only when it still belongs to this instance.
     */
    public static ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private LinkedList<String> mListItems;
    private PullToRefreshListView mPullListView;
    public static final String[] mStrings = {"Abbaye de Belloc", "Abbaye du Mont des Cats"};
    private static final int mLoadDataCount = 100;
    private int mCurIndex = 0;
    MyAdapter_hhr_dsh adapter;
    SharedPreferences userMessage;
    Dialog pg;
    /**
     * Rows shown by the adapter. A restart replaces the list, while a load-more appends to the
     * existing one, so after two full pages it holds 20 rows.
     */
    private List<Message_hhr_dsh> messageList;
    private List<Message_hhr_dsh> messageTemp = new ArrayList<Message_hhr_dsh>();
    private int start = 0;
    private static int refreshCnt = 0;
    ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
    /**
     * False asks handle_getList to restart at page 1. That call sets it back to true, so every
     * later call without a reset takes the next-page branch.
     */
    boolean isSX = true;
    String nextUrl = "";

    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dshlist_ceo);

        tab1 = (RadioButton) findViewById(R.id.tab1);
        tab1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
                tab2.setBackgroundResource(0);
                tab1.setTextColor(0xFFFF9801);
                tab2.setTextColor(0xFF515151);
                now_page = 1;
                isSX = false;
                mIsStart = true;
                now_type = "2";
                // Clearing isSX before execute makes the task reload page 1 with reviewStatus "2"
                // rather than append the next page.
                new GetDataTask().execute();
            }
        });
        tab2 = (RadioButton) findViewById(R.id.tab2);
        tab2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tab1.setBackgroundResource(0);
                tab2.setBackgroundResource(R.drawable.radiobutton_bottom_line);
                tab1.setTextColor(0xFF515151);
                tab2.setTextColor(0xFFFF9801);
                now_page = 1;
                isSX = false;
                mIsStart = true;
                // Same reset as tab1, but it requests reviewStatus "3".
                now_type = "3";
                new GetDataTask().execute();
            }
        });
        btn_return = (ImageView) findViewById(R.id.zjlslist_btn_return);
        btn_return.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dshlist_ceoActivity.this.finish();
            }
        });
        // The pull-to-refresh list is built in code and added into the zjlslist_list1 container
        // rather than inflated from the layout.
        mPullListView = new PullToRefreshListView(this);
        list1 = (LinearLayout) findViewById(R.id.zjlslist_list1);
        LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mPullListView.setLayoutParams(prarms);
        mPullListView.setDividerDrawable(null);
        list1.addView(mPullListView);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        params1.setMargins(0, 0, 0, 0);
        list1.setLayoutParams(params1);
        mPullListView.setPullLoadEnabled(false);

        mPullListView.setScrollLoadEnabled(true);

        mCurIndex = mLoadDataCount;

        mListItems = new LinkedList<String>();

        mListView = mPullListView.getRefreshableView();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                now_page = 1;
                isSX = false;
                mIsStart = true;
                // Restarts at page 1 with the current tab's status.
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉刷新
                mIsStart = false;
                // isSX is left unchanged here. After any earlier fetch it is true, so
                // handle_getList advances now_page and appends rows.
                new GetDataTask().execute();
            }
        });
        setLastUpdateTime();


        handler_ui = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {

                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case 0:
                            now_page = 1;
                            isSX = false;
                            mIsStart = true;
                            now_type = "2";
                            new GetDataTask().execute();
                            break;
                        case 1:
                            now_page = 1;
                            // Replaces the adapter with one over an empty list so old rows
                            // disappear before the reload finishes.
                            messageList = new ArrayList<Message_hhr_dsh>();
                            adapter = new MyAdapter_hhr_dsh(messageList.size(), dshlist_ceoActivity.this, messageList, null);
                            mListView.setAdapter(adapter);
                            mListView.setDivider(null);
                            now_page = 1;
                            isSX = false;
                            mIsStart = true;
                            new GetDataTask().execute();
                            break;
                    }
                }

                super.handleMessage(msg);
            }
        };

        // First load: an empty adapter is attached at once, then page 1 of status "2" is fetched,
        // with tab1 styled as the selected tab.
        now_page = 1;
        messageList = new ArrayList<Message_hhr_dsh>();
        adapter = new MyAdapter_hhr_dsh(messageList.size(), dshlist_ceoActivity.this, messageList, null);
        mListView.setAdapter(adapter);
        mListView.setDivider(null);
        now_page = 1;
        isSX = false;
        mIsStart = true;
        now_type = "2";
        new GetDataTask().execute();

        tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
        tab2.setBackgroundResource(0);
        tab1.setTextColor(0xFFFF9801);
        tab2.setTextColor(0xFF515151);
    }


    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static fields. The comparison makes sure
        // only this instance's own handler and list view are cleared.
        if (mListView == mPullListView.getRefreshableView()) {
            handler_ui.removeCallbacksAndMessages(null);
            handler_ui = null;
            mListView = null;
        }
        super.onDestroy();
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    /**
     * Returns "" for time 0. Otherwise it formats with the yyyy-MM-dd HH:mm pattern.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * handle_getList runs in doInBackground on a worker thread. The adapter update runs in
     * onPostExecute on the UI thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            handle_getList(now_type);

            // The fixed mStrings array is returned. onPostExecute does not read its contents.
            return mStrings;
        }

        @Override
        protected void onPostExecute(String[] result) {

            boolean hasMoreData = true;
            // On a refresh more data is always assumed. On a load-more, a full last page suggests
            // another may follow: 20 rows gives true, 23 gives false. A load-more that returns no
            // rows reports no more.
            if (mIsStart) {

                mListItems.addFirst("Added after refresh...");
            } else {
                if (!now_add.isEmpty() && messageList.size() % 10 == 0) {
                    hasMoreData = true;
                } else {
                    hasMoreData = false;
                }

            }
            // Both refresh indicators are stopped whichever way the load started, before the
            // more-data flag is set.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(hasMoreData);

            setLastUpdateTime();
            try {
                for (int ii = 0; ii < now_add.size(); ii++) {
                    ImageView iv = (ImageView) mListView.findViewWithTag((now_page - 1) * 10 - 1 + ii);
                    String path = now_add.get(ii);


                }

                // now_add holds one entry per row fetched by this call, while messageList holds
                // every row shown. The adapter receives both.
                adapter.gx(messageList.size(), dshlist_ceoActivity.this, messageList, now_add);
                adapter.notifyDataSetChanged();
                // Restores the scroll offset kept in BaseActivity2's static now_x and now_y.
                mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);
            } catch (Exception ea) {
                ea.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }

    /**
     * The pattern deletes every whitespace character, so "a b\n" becomes "ab". A null input
     * returns "".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * The source string must be a decimal resource id. The drawable is sized to its intrinsic
     * width and height.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };
    int now_page = 1;

    /**
     * Cleared at the start of every fetch and given one "" per row parsed, so its size equals the
     * number of rows in the latest page.
     */
    ArrayList<String> now_add = new ArrayList<String>();

    /**
     * Fetches up to 10 rows for now_page. With isSX false it resets messageList and loads page 1;
     * otherwise it increments the page and appends to messageList. A parse or network error leaves
     * whatever rows were parsed before it.
     */
    private void handle_getList(String reviewStatus) {
        if (!isSX) {
            isSX = true;
            try {
                messageList = new ArrayList<Message_hhr_dsh>();
                now_add.clear();
                // Page size 10 in the query matches the modulus of 10 used in onPostExecute to
                // decide whether more pages exist.
                String result1 = Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming + "/app/ceo/getMarketerList?page=" + now_page + "&limit=10&reviewStatus=" + reviewStatus);
                Log.v("列表链接：", Chuli.yuming + "/app/ceo/getMarketerList?page=" + now_page + "&limit=10&reviewStatus=" + reviewStatus);
                Log.v("列表返回", result1);
                JSONObject json = new JSONObject(result1);

                // The response nests JSON as strings: "page" holds an object text whose "list"
                // holds the array text, so each level is parsed again.
                String page = json.getString("page");

                JSONObject dataObj = new JSONObject(page);
                String list = dataObj.getString("list");
                JSONArray array = new JSONArray(list);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Message_hhr_dsh m = new Message_hhr_dsh();
                    m.setid(obj.getString("id"));
                    m.setname(obj.getString("fullname"));
                    // The four location parts are joined with no separator.
                    m.setarea(obj.getString("province") + obj.getString("city") + obj.getString("district") + obj.getString("town"));
                    m.setUrl(obj.getString("headImgUrl"));
                    m.setzt(obj.getString("reviewStatus"));

                    now_add.add("");
                    messageList.add(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            now_add.clear();
            // The page advances before the request and steps back when this request fails.
            now_page++;
            try {
                String result1 = Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming + "/app/ceo/getMarketerList?page=" + now_page + "&limit=10&reviewStatus=" + reviewStatus);
                Log.v("列表链接：", Chuli.yuming + "/app/ceo/getMarketerList?page=" + now_page + "&limit=10&reviewStatus=" + reviewStatus);
                Log.v("列表返回", result1);
                JSONObject json = new JSONObject(result1);

                String page = json.getString("page");

                JSONObject dataObj = new JSONObject(page);
                String list = dataObj.getString("list");
                JSONArray array = new JSONArray(list);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Message_hhr_dsh m = new Message_hhr_dsh();
                    m.setid(obj.getString("id"));
                    m.setname(obj.getString("fullname"));
                    m.setarea(obj.getString("province") + obj.getString("city") + obj.getString("district") + obj.getString("town"));
                    m.setUrl(obj.getString("headImgUrl"));
                    m.setzt(obj.getString("reviewStatus"));

                    now_add.add("");
                    messageList.add(m);
                }
            } catch (Exception e) {
                now_page--;
                e.printStackTrace();
            }

        }

        try {

            // Copies every row currently in messageList, not only those from this call, into
            // messageTemp and arraylist. The id goes under "message" and the joined area under
            // "time".
            for (int i = 0; i < messageList.size(); i++) {
                Message_hhr_dsh m = (Message_hhr_dsh) messageList.get(i);
                messageTemp.add(m);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("message", m.getid());
                map.put("time", m.getarea());
                map.put("imgitem", R.drawable.cxmr);
                arraylist.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
