/*
 * Shows workers grouped by category in an expandable list, lets the user pick one, and assigns the
 * order in orderid to that worker. onCreate wires the buttons, init creates the empty lists and
 * adapter, and handle_getList fills them on a background thread before posting back to attach the
 * adapter. Tapping a worker row stores its id in now_sfid and marks only that row checked. Submit
 * calls handle_zp, which posts the assignment. On success it notifies tab2_areaFragement's handler
 * and closes both the order detail screen and this one.
 */
package com.cmcc.attendance.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.kj.CircleImageView;
import com.loader.AsnycImageLoader;
import com.renleren.Message_rygl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class detail_zpsfActivity extends ExpandableListActivity {
	/**
	 * Not assigned in this class; handle_zp sends whatever value it holds when submit is tapped.
	 */
	public static String orderid;
	/**
	 * One label per category, built as catName plus child count; index i here matches index i in
	 * children.
	 */
	List<String> parents = null;
	List<List<Message_rygl>> children = null;
	MyExpandableListAdapter listadpter;
	ExpandableListView listView = null;
	AsnycImageLoader loader = new AsnycImageLoader();
	ImageView btn_return;
	Button btn_submit;
	Dialog pg;
	/**
	 * Id of the chosen worker; the empty string means nothing is chosen yet, which the submit
	 * button checks.
	 */
	String now_sfid = "";
	/**
	 * Group and child position of the last tapped row, compared against every row when the check
	 * marks are reset.
	 */
	int now_chose_children_position, now_chose_parent_position;
	/**
	 * Written by the background threads and read by the failure runnable on the main thread.
	 */
	String dl_msg;
	/**
	 * Created when the activity is constructed on the main thread, so every runnable posted to it
	 * runs on the UI thread.
	 */
	final Handler cwjHandler = new Handler();
	/**
	 * The adapter is attached only after the lists are filled, so its first layout already sees
	 * all groups.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			listView.setAdapter(listadpter);
			listView.setGroupIndicator(null);
		}
	};
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {

		}
	};
	/**
	 * Runs when the assignment returns code "0". The try block swallows any exception from
	 * finishing detail_ddActivity.instance, such as when that static field is null, so this
	 * activity still finishes.
	 */
	final Runnable mUpdateResults_zp_success = new Runnable() {
		public void run() {
			pg.dismiss();
			sendMsg(0);
			// 指派成功
			try {
				detail_ddActivity.instance.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			detail_zpsfActivity.this.finish();

		}
	};
	/**
	 * Shows the server message, or the fixed failure text set in the catch block of handle_zp.
	 */
	final Runnable mUpdateResults_zp_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(detail_zpsfActivity.this)
					.setTitle("提示").setMessage(dl_msg)
					.setNegativeButton("确定", null).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_zpsf);
		// Clears any earlier selection so submit is blocked until a row is tapped.
		now_sfid = "";
		listView = (ExpandableListView) findViewById(android.R.id.list);
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (now_sfid.equals("")) {
					new AlertDialog.Builder(detail_zpsfActivity.this)
							.setTitle("提示").setMessage("请先选择指派师傅")
							.setNegativeButton("确定", null).show();
				}
				else {
					handle_zp(now_sfid,orderid);
				}
			}
		});
		// init must run first because the loading thread adds to parents and children. Without it
		// those add calls would throw NullPointerException, which the thread's catch only prints.
		init();
		handle_getList();
	}

	public void handle_getList() {
		Thread chuliThread = new Thread() {
			public void run() {
				try {
					List<Message_rygl> erjifenl = new ArrayList<Message_rygl>();
					// Requests only workers with isEnable=1; the logged link leaves that query
					// out.
					String html = Chuli
							.getHtmlByToken(BaseActivity.now_token,
									Chuli.yuming + "/app/marketer/getWorkerTreeVoList?isEnable=1");
					Log.v("列表链接：",
							Chuli.yuming
							+ "/app/marketer/getWorkerTreeVoList");
					Log.v("列表返回", html);
					JSONObject json = new JSONObject(html);
					String code = json.getString("code");
					// Code "0" means success; any other code stores msg in dl_msg. A parse or
					// network exception is only printed and nothing is posted.
					if (code.equals("0")) {
						String data = json.getString("list");
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							List<Message_rygl> data_children = new ArrayList<Message_rygl>();
							String childrenJson = jsonObject
									.getString("children");
							JSONArray jsonArray2 = new JSONArray(childrenJson);
							// For example, catName "X" with a children array of length 3 gives the
							// label "X(3)".
							parents.add(jsonObject.getString("catName") + "("
									+ jsonArray2.length() + ")");
							for (int j = 0; j < jsonArray2.length(); j++) {
								JSONObject jsonObject2 = jsonArray2
										.getJSONObject(j);
								Log.v("ij","第"+i+"个父类"+"   第"+j+"个子类");
								// 子项目
								Message_rygl p2 = new Message_rygl();
								// Each worker starts unchecked, so no row is selected after
								// loading.
								p2.setid(jsonObject2.getString("id"));
								p2.setname(jsonObject2.getString("fullname"));
								p2.setddl(jsonObject2
										.getString("orderConfirmCount"));
								p2.setzsy(jsonObject2
										.getString("orderIncomeSum"));
								p2.setyj(jsonObject2.getString("commissionRate"));
								p2.setUrl(jsonObject2.getString("headImgUrl"));
								p2.setcheck(false);
								data_children.add(p2);

							}
							// The child list is added after its label, once per group, which keeps
							// both lists the same length and aligned by index.
							children.add(data_children);
						}
						cwjHandler.post(mUpdateResults_success);
					} else {
						String msg = json.getString("msg");
						dl_msg = msg;
						cwjHandler.post(mUpdateResults_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		chuliThread.start();
	}

	/**
	 * The progress dialog is shown on the calling thread before the work starts. Every path of the
	 * background thread, including exceptions, posts a runnable that dismisses it.
	 */
	public void handle_zp(final String workerid,final String orderid) {
		// 首先启动一个等待图标
		pg = Chuli.c_pg(detail_zpsfActivity.this, "正在指派...");
		pg.show();

		Thread chuliThread = new Thread() {
			public void run() {
				try {
					Log.v("orderId", orderid);
					Log.v("workerId", workerid);
					JSONObject jsonOBJ = new JSONObject();
					// accumulate on a fresh object stores a plain value, giving a body like
					// {"orderId":..., "workerId":...}.
					jsonOBJ.accumulate("orderId", orderid);
					jsonOBJ.accumulate("workerId", workerid);
					String qingqiubao = jsonOBJ.toString();

					String html = Chuli.postJSONByToken(BaseActivity.now_token, Chuli.yuming
							+ "/app/order/orderAppoint", qingqiubao);
					Log.v("指派链接：", Chuli.yuming + "/app/order/orderAppoint");
					Log.v("指派返回", html);
					JSONObject json = new JSONObject(html);
					String code = json.getString("code");
					if (code.equals("0")) {
						cwjHandler.post(mUpdateResults_zp_success);
					} else {
						String msg = json.getString("msg");
						dl_msg = msg;
						cwjHandler.post(mUpdateResults_zp_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "指派失败";
					cwjHandler.post(mUpdateResults_zp_fail);
				}
			}
		};
		chuliThread.start();
	}

	private void sendMsg(int flag) {
		// Sends the flag as msg.what to the static handler of tab2_areaFragement; the success path
		// sends 0.
		Message msg = new Message();
		msg.what = flag;
		tab2_areaFragement.handler_ui.sendMessage(msg);

	}

	// 加载图片
	public void loadImage(final String url, final ViewHolder holder) {
		// The loader returns a cached Drawable at once when it has one; otherwise the value is
		// null and the callback later sets the image and refreshes the list.
		Drawable cacheImage = loader.loadDrawable(url,
				new AsnycImageLoader.ImageCallback() {
					public void imageLoaded(Drawable drawable) {
						try {
							listadpter.notifyDataSetChanged();
							holder.mImageView.setImageDrawable(drawable);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		if (cacheImage != null) {
			holder.mImageView.setImageDrawable(cacheImage);
		}
	}

	private void init() {

		parents = new ArrayList<String>();
		children = new ArrayList<List<Message_rygl>>();


		listadpter = new MyExpandableListAdapter();

		listView.setGroupIndicator(null);

	}

	/**
	 * Reads parents and children directly from the activity, so changes to those lists appear
	 * after notifyDataSetChanged.
	 */
	class MyExpandableListAdapter extends BaseExpandableListAdapter {
		ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

		public Object getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			// For example, with 3 groups, group 1 and child 2 give the id 3*1+2=5.
			return parents.size() * groupPosition + childPosition;
		}

		// 子项的视图设置
		public View getChildView(final int parentCount, final int childCount,
				boolean isLastChild, View convertView, ViewGroup parent) {
			Log.d("输出", "position=" + childCount + ",convertView="
					+ convertView);
			// A new row is inflated on every call and convertView is not reused, so each holder is
			// always fresh. Here parentCount is the group position and childCount is the child
			// position.
			convertView = LayoutInflater.from(detail_zpsfActivity.this)
					.inflate(R.layout.child, null);
			// Pads the list so index childCount exists. For example, with size 1 and childCount 3,
			// nulls are added until the size is 4. Slots are keyed by child position only, so the
			// same index in different groups shares a slot that each call replaces.
			while (holders.size() <= childCount) {
				holders.add(null);
			}
			holders.set(childCount, new ViewHolder());
			holders.get(childCount).text_name = (TextView) convertView
					.findViewById(R.id.text_name);
			holders.get(childCount).text_jdl = (TextView) convertView
					.findViewById(R.id.text_jdl);
			holders.get(childCount).text_yj = (TextView) convertView
					.findViewById(R.id.text_yj);
			holders.get(childCount).mImageView = (CircleImageView) convertView
					.findViewById(R.id.img);
			holders.get(childCount).checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			holders.get(childCount).childLayout = (LinearLayout) convertView
					.findViewById(R.id.child_l1);
			holders.get(childCount).childLayout
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The positions captured at bind time find the tapped worker. The
							// nested loop then sets check true only on that pair and false on all
							// others, so at most one worker stays checked across all groups.
							Message_rygl message_rygl = (Message_rygl) (getChild(
									parentCount, childCount));
							now_chose_children_position = childCount;
							now_chose_parent_position = parentCount;
							now_sfid = message_rygl.getid();
							Log.v("点击", message_rygl.getname());
							for (int i = 0; i < parents.size(); i++) {
								for (int j = 0; j < children.get(i).size(); j++) {
									Log.v("now_chose_parent_position",
											now_chose_parent_position + ":k");
									Log.v("now_chose_children_position",
											now_chose_children_position + ":k");
									if (now_chose_parent_position == i
											&& now_chose_children_position == j) {
										children.get(i).get(j)
												.setcheck(true);
									} else {
										Log.v("now_chose_parent_position",
												now_chose_parent_position + ":k");
										Log.v("now_chose_children_position",
												now_chose_children_position + ":k");
										Log.v("now_i", i + ":k");
										Log.v("now_j", j + ":k");
										children.get(i).get(j)
												.setcheck(false);
									}
								}
							}
							// Redraws the rows so the checkboxes follow the updated flags.
							listadpter.notifyDataSetChanged();
						}
					});
			convertView.setTag(holders.get(childCount));
			Message_rygl message_rygl = (Message_rygl) (getChild(parentCount,
					childCount));
			holders.get(childCount).text_name.setText(message_rygl.getname());
			holders.get(childCount).text_jdl.setText("接单量："
					+ message_rygl.getddl());
			holders.get(childCount).text_yj.setText("佣金：" + message_rygl.getyj()+"%");
			try {
				// The checkbox only mirrors the model flag; selection state lives in Message_rygl,
				// not in the view.
				if (message_rygl.getcheck()) {
					holders.get(childCount).checkBox.setChecked(true);
				} else {
					holders.get(childCount).checkBox.setChecked(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// headImgUrl is appended to the same domain prefix used for the requests.
			String url = Chuli.yuming + message_rygl.getUrl();

			// The placeholder stays until the cached or loaded drawable replaces it in loadImage.
			holders.get(childCount).mImageView.setImageResource(R.drawable.loading);
			loadImage(url, holders.get(childCount));
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			// Relies on children having an entry for every group index that parents has.
			return children.get(groupPosition).size();

		}

		public Object getGroup(int groupPosition) {
			return parents.get(groupPosition);
		}

		public int getGroupCount() {
			return parents.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// 父项的视图设置
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// The group row is inflated fresh each time and shows the label stored in parents.
			convertView = LayoutInflater.from(detail_zpsfActivity.this)
					.inflate(R.layout.group, null);
			TextView tv = (TextView) convertView.findViewById(R.id.parend);
			tv.setText((String) getGroup(groupPosition));
			return convertView;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Children are not selectable through the list itself; selection is handled by the
		 * childLayout click listener set in getChildView.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	/**
	 * Holds the views of one child row; it is filled in getChildView and passed to loadImage so
	 * the callback can set the image.
	 */
	class ViewHolder {
		TextView text_id;
		TextView text_name;
		TextView text_yj;
		TextView text_jdl;
		CircleImageView mImageView;

		CheckBox checkBox;
		LinearLayout rightLayout;
		LinearLayout childLayout;
	}
}
