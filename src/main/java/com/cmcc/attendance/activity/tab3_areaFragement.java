/*
 * Shows the workers under the signed-in user in a list, a count badge, and a card for the parent
 * CEO. onCreateView wires the views, gives the ListView an empty adapter, and starts two
 * background threads. handle_getList first reads a total count for reviewStatus 2 and then reads
 * one page of workers. handle_getCeoDetail reads the parent CEO. Each thread writes its results
 * into fields and posts a Runnable to cwjHandler, which copies them into the views on the main
 * thread. Other code can send message 0 to the static handler_ui to reset to page 1 and reload the
 * list.
 */
package com.cmcc.attendance.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.loader.AsnycImageLoader;
import com.renleren.Message_rygl;
import com.renleren.MyAdapter_rygl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class tab3_areaFragement extends BaseFragement  {
    /**
     * Replaced each time onCreateView runs, so a sender always reaches the latest view. Message 0
     * reloads the list with type "3"; every other code is ignored.
     */
    public static Handler handler_ui;
    public tab3_areaFragement(){
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private static int refreshCnt = 0;
    static boolean isExit = false;
    private Handler mHandler;
    SharedPreferences userMessage;
    com.kj.CircleImageView ceoimg;
    AsnycImageLoader loader = null;
    TextView text_dshs;
	ListView list1;
    LinearLayout l_ceo,l_yqm,l_dsh;
    TextView text_ceonickname,text_ceoname;
    String ceoname,ceofwdq,ceopic_head,ceotype,ceoid;
    /**
     * now_type is the reviewStatus passed to handle_getList. now_dshs holds the totalCount string
     * from the first request, and the value "0" hides the badge.
     */
    String now_type="3",now_dshs="0";
    /**
     * messageList is replaced by a new list at the start of every handle_getList run, so readers
     * never see items from an earlier load.
     */
    private List<Message_rygl> messageList,messageTemp=new ArrayList<Message_rygl>();
    private List<Message_rygl> shownList=new ArrayList<Message_rygl>();
    private int start = 0;
    MyAdapter_rygl adapter;
    ArrayList<HashMap<String, Object>> arraylist=new ArrayList<HashMap<String, Object>>();
	boolean isSX=true;
	String nextUrl="";
    /**
     * The source string is parsed as an int resource id, so a non-numeric source throws
     * NumberFormatException. setBounds gives the drawable its natural size; without it the bounds
     * are empty and nothing is drawn.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id=Integer.parseInt(source);
            Drawable d =getResources().getDrawable(id); //获取图片
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()); // 设置边界
            return d;
        }
    };
    /**
     * Page number sent with a page size of 10. Every shown load resets it to 1 first.
     */
    int now_page=1;
    /**
     * Holds one empty string per loaded worker and is handed to the adapter together with the
     * list, so both lists have the same length.
     */
    ArrayList<String> now_add=new ArrayList<String>();
    /**
     * Runs on the main thread after handle_getList finishes. It points shownList at the newly
     * built messageList before calling gx, so click positions and adapter rows index the same
     * list.
     */
    final Runnable mUpdateResults_success_list = new Runnable()
    {
        public void run()
        {
            shownList=messageList;
            adapter.gx(shownList.size(),getActivity(),shownList,now_add);
            adapter.notifyDataSetChanged();
            // The badge is shown only for a count other than "0". For example, totalCount "4"
            // makes the badge visible with the text 4.
            if( now_dshs.equals("0")){
                text_dshs.setVisibility(View.GONE);
            }else{
                text_dshs.setVisibility(View.VISIBLE);
            }
            text_dshs.setText(now_dshs);

        }
    };
    /**
     * Created while the fragment is being set up on the main thread, so posted Runnables run where
     * views may be touched.
     */
    final Handler cwjHandler = new Handler();	 // 主要是用于更新 UI，总是接受更新图像的消息，由于只有主程序可以更新 UI
    //更新成功执行
    final Runnable mUpdateResults_success = new Runnable()
    {
        public void run()
        {
           text_ceoname.setText(ceoname);
            text_ceonickname.setText(ceotype);
            l_ceo.setVisibility(View.VISIBLE);

            loadImageHead(ceopic_head);
        }
    };
    /**
     * Shows the server's msg, or returns without a dialog if the fragment is no longer attached to
     * an activity.
     */
    final Runnable mUpdateResults_fail = new Runnable()
    {
        public void run()
        {
            if (getActivity() == null) return;
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(dl_msg).setNegativeButton("确定", null).show();
        }
    };
    /**
     * Written by the worker thread just before it posts mUpdateResults_fail.
     */
    String dl_msg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragement_tab3_area, container,
                false);
        setContentView(rootView);
        loader=new AsnycImageLoader();
        text_dshs=(TextView)rootView.findViewById(R.id.text_dshs);
        text_ceoname=(TextView)rootView.findViewById(R.id.text_ceo_fullname);
        text_ceonickname=(TextView)rootView.findViewById(R.id.text_ceo_nickname);
        ceoimg = (com.kj.CircleImageView)rootView.findViewById(R.id.ceoimg);
        l_ceo=(LinearLayout)rootView.findViewById(R.id.l_ceo);
        l_ceo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // ceoid stays "" until the CEO request succeeds, so an early tap only shows a
                // please-wait notice.
                if(ceoid.equals("")){
                    new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("数据正在加载，请稍后再试").setNegativeButton("确定", null).show();
                }else{
                    // The id is passed through a static field of the target activity, which must
                    // be set before startActivity.
                    detail_ceoActivity.id=ceoid;
                    Intent it=new Intent(getActivity(),detail_ceoActivity.class);
                    startActivity(it);
                }

            }
        });
        l_yqm=(LinearLayout)rootView.findViewById(R.id.l_yqm);
        l_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it=new Intent(getActivity(),yqm_areaActivity.class);
                startActivity(it);
            }
        });
        l_dsh=(LinearLayout)rootView.findViewById(R.id.l_dsh);
        l_dsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it=new Intent(getActivity(),dshlist_areaActivity.class);
                startActivity(it);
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
                            try
                            {
                                // Same reset as the first load in onCreateView: page 1, type "3",
                                // and the badge hidden until the new count arrives.
                                now_page=1;
                                isSX=false;
                                now_type="3";
                                handle_getList(now_type);
                                now_dshs="0";
                                text_dshs.setVisibility(View.GONE);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                        default:break;
                    }
                }
                super.handleMessage(msg);
            }
        };
        list1=(ListView)rootView.findViewById(R.id.list1);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,int position, long id) {
                // position indexes shownList, the same list the adapter was given through gx.
                detail_workerActivity.id=shownList.get(position).getid();
                Intent it=new Intent(getActivity(),detail_workerActivity.class);
                startActivity(it);
            }
        });
        // Cleared before the CEO request starts so the click guard on l_ceo holds until data
        // arrives.
        ceoid="";
        l_ceo.setVisibility(View.GONE);
        now_page=1;
        messageList=new ArrayList<Message_rygl>();
        // The adapter starts empty with null for the extra list; gx later supplies the real data
        // and length.
        adapter = new MyAdapter_rygl(messageList.size(),getActivity(), messageList,null);
        list1.setAdapter(adapter);
        now_page=1;
        isSX=false;
        now_type="3";
        // The list load and the CEO load run on separate threads, and either may finish first.
        handle_getList(now_type);
        now_dshs="0";
        text_dshs.setVisibility(View.GONE);
        handle_getCeoDetail(BaseActivity.now_uplevelid);
        return rootView;
    }
    /***
     * 去除所有空白字符
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
    /**
     * Runs two requests one after the other on one background thread and posts a single UI update
     * at the end.
     */
    public void handle_getList(final String reviewStatus) {
        Thread t3 = new Thread() {
            public void run() {
                try {
                    String html="";
                    String urlPath = "";
                    // 先取待审核人数
                      urlPath = Chuli.yuming + "/app/marketer/getWorkerList?page="+1+"&limit="+999+"&reviewStatus=2";
                    html = Chuli.getHtmlByToken(BaseActivity.now_token, urlPath);
                    Log.v("列表链接：", Chuli.yuming + "/app/marketer/getWorkerList?page="+1+"&limit="+999+"&reviewStatus=2");
                    Log.v("列表返回",html);
                    JSONObject obj=new JSONObject(html);
                    String page=obj.getString("page");
                    obj=new JSONObject(page);
                    now_dshs=obj.getString("totalCount");

                    // 再取当前页列表
                    messageList=new ArrayList<Message_rygl>();
                    now_add.clear();
                    urlPath = Chuli.yuming + "/app/marketer/getWorkerList?page="+now_page+"&limit="+10+"&reviewStatus="+reviewStatus;
                    html = Chuli.getHtmlByToken(BaseActivity.now_token, urlPath);
                    Log.v("列表链接：", Chuli.yuming + "/app/marketer/getWorkerList?page="+now_page+"&limit="+10+"&reviewStatus="+reviewStatus);
                    Log.v("列表返回",html);
                    obj=new JSONObject(html);
                    page=obj.getString("page");
                    obj=new JSONObject(page);
                    String list=obj.getString("list");
                    JSONArray list_2 = new JSONArray(list);
                    // Each JSON element becomes one Message_rygl. A missing key throws
                    // JSONException, which ends the loop at that element.
                    for(int i=0;i<list_2.length();i++){
                        JSONObject c_2 = list_2.getJSONObject(i);
                        Message_rygl cs = new Message_rygl();
                        cs.setid(c_2.getString("id"));
                        cs.setname(c_2.getString("fullname"));
                        cs.setddl(c_2.getString("orderConfirmCount"));
                        cs.setzsy(c_2.getString("orderIncomeSum"));
                        cs.setyj(c_2.getString("commissionRate"));
                        cs.setUrl(c_2.getString("headImgUrl"));
                        now_add.add("");
                        messageList.add(cs);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted outside the try block, so the list and badge update even after an error.
                cwjHandler.post(mUpdateResults_success_list);
            }
        };
        t3.start();
    }
    /**
     * Code "0" means success and fills the CEO fields. Any other code shows msg. An exception
     * posts nothing, so the card stays hidden.
     */
    public void handle_getCeoDetail(String id) {
            Thread t3 = new Thread() {
                public void run() {
                    try {
                        String html="";
                        String urlPath = Chuli.yuming + "/app/marketer/getParentCeo";
                        html = Chuli.getHtmlByToken(BaseActivity.now_token, urlPath);
                        Log.v("CEO详情返回：", "k:" + html);
                        JSONObject obj=new JSONObject(html);
                        if(!obj.getString("code").equals("0")){
                            dl_msg=obj.getString("msg");
                            cwjHandler.post(mUpdateResults_fail);
                        }else{
                            String data=obj.getString("ent");
                            JSONObject obj1=new JSONObject(data);
                            ceoid =obj1.getString("id");
                            ceoname=obj1.getString("fullname");
                            ceotype=obj1.getString("nickname");
                            // The four location parts are joined with no separator.
                            ceofwdq=obj1.getString("province")+obj1.getString("city")+obj1.getString("district")+obj1.getString("town");
                            // headImgUrl is relative and is prefixed with the server base.
                            ceopic_head=Chuli.yuming +obj1.getString("headImgUrl");
                            Log.v("当前CEO头像", "k:" +ceopic_head);
                            cwjHandler.post(mUpdateResults_success);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            t3.start();

    }
    /**
     * If the loader has the image cached, it returns it at once and it is set here. Otherwise it
     * returns null and the callback sets the image when loading ends.
     */
    public void loadImageHead(String url) {
        Drawable cacheImage = loader.loadDrawable(url, new AsnycImageLoader.ImageCallback() {
            // 图片未命中缓存、加载完成后回调
            public void imageLoaded(Drawable imageDrawable) {
                try {
                    ceoimg.setImageDrawable(imageDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (cacheImage != null) {
            ceoimg.setImageDrawable(cacheImage);
        }
    }

}
