/*
 * Creates or edits one activity record: the user fills in name, address, content and date and
 * picks activity types and party organizations, then saves through EventApi on a background
 * thread. A static eventModel chooses the mode: when it is set before the screen opens, its fields
 * are bound and the title reads 编辑活动; otherwise a blank form is shown and the three sign-in
 * buttons stay hidden until an add succeeds. The static eventMap and orgMap hold the chosen types
 * and organizations, and their ids are joined into comma lists on save. Sign-in first opens
 * sign-in on the server through EventApi.updateActState, then starts the GPS, QR-scan or manual
 * sign-in screen, with an extra confirmation when the event date is not today.
 */
package com.activity.eventInfo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.CommActivity;
import com.activity.creatwchat.QRCodeGenerateActivity;
import com.activity.gps.LocationOverlayDemo;
import com.activity.turesign.MeTureSignActivity;
import com.activity.wechatzing.MipcaActivityCapture;
import com.activity.wechatzing.WeChatMainActivity;
import com.example.risencn_gsq.R;
import com.model.EventInfoModel;
import com.model.EventTypeModel;
import com.model.OrganModel;
import com.view.HeadBar;
import com.norratec.EventApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventInfoActivity extends CommActivity implements View.OnClickListener {
	static TextView tvEventType;
	static TextView tvSelectParty;
	EditText edtEventName, edtEventAddress, edtEventContent;
	static TextView tvEventDateTitle;
	Button btnSave, btnGPS, btn_Sg, btnEWM, btn_SelectParty, btn_EventType;
	PopupWindow mPopupWindow;
	Spinner mSpinner;
	OrganModel model = null;
	EventInfoModel eventInfomodel = null;
	/**
	 * Static edit target, read once in onCreate; the back and right buttons clear it so the next
	 * launch opens in add mode.
	 */
	static EventInfoModel eventModel;
	/**
	 * Chosen activity types; its values' ids become the comma-joined actType on save, and an empty
	 * map makes Verification fail.
	 */
	static Map<String, EventTypeModel> eventMap;
	/**
	 * Chosen party organizations; onCreate seeds it with the user's own organization, and
	 * bindEventInfo replaces it with the edited model's map.
	 */
	static Map<String, OrganModel> orgMap;
	/**
	 * Id shared by showDialog, onCreateDialog and onPrepareDialog for the date picker.
	 */
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * mYear, mMonth and mDay hold the picker date; mMonth is 0-based, as in Calendar.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * savedActId holds the id returned by the add or update call, where "0" means failure;
	 * strOrgan is "0" while the type picker is open and "1" while the organization picker is open.
	 */
	String savedActId = "", strOrgan = "0";
	EventTypeModel eventTypeModel = null;
	LinearLayout layout_jd, layout_qdfs;
	double latitude = 0, longitude = 0;
	ProgressDialog pro = null;
	ScrollView scrol;
	static TextView tv_OrgNum;
	/**
	 * True when the event date differs from today; sign-in buttons then ask for confirmation
	 * first.
	 */
	Boolean isFull = false;
	String[] organId;
	List<EventTypeModel> list;
	String actType;
	/**
	 * Created as a field on the main thread, so posted runnables run on the UI thread and may
	 * touch views.
	 */
	Handler uiHandler = new Handler();

	public static EventInfoModel getEventModel() {
		return eventModel;
	}

	public static void setEventModel(EventInfoModel eventModel) {
		EventInfoActivity.eventModel = eventModel;
	}

	/**
	 * Stores the chosen date and rewrites the date label as yyyy-MM-dd through updateDisplay.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_event_info);
		getUserModel();
		layout_qdfs = (LinearLayout) findViewById(R.id.layout_qdfs);
		scrol = (ScrollView) findViewById(R.id.scrol);
		btnSave = (Button) findViewById(R.id.btn_Save);
		btnSave.setOnClickListener(this);
		btnGPS = (Button) findViewById(R.id.btn_GPS);
		btnGPS.setOnClickListener(this);
		btnEWM = (Button) findViewById(R.id.btn_EWM);
		btnEWM.setOnClickListener(this);
		btn_Sg = (Button) findViewById(R.id.btn_Sg);
		btn_Sg.setOnClickListener(this);
		btn_SelectParty = (Button) findViewById(R.id.btn_SelectParty);
		btn_SelectParty.setOnClickListener(this);
		btn_EventType = (Button) findViewById(R.id.btn_EventType);
		btn_EventType.setOnClickListener(this);
		tv_OrgNum = (TextView) findViewById(R.id.tv_OrgNum);
		layout_jd = (LinearLayout) findViewById(R.id.layout_jd);
		// Rebuilt on each create with the user's own organization as its one entry, so a new event
		// starts with that organization chosen.
		orgMap = new HashMap<String, OrganModel>();
		OrganModel orgModel = new OrganModel();
		orgModel.setOrganId(getOrganId());
		orgModel.setOrganName(getOrganName());
		orgMap.put(getOrganId(), orgModel);
		eventMap = new HashMap<String, EventTypeModel>();
		edtEventName = (EditText) findViewById(R.id.edt_EventName);
		edtEventAddress = (EditText) findViewById(R.id.edt_EventAddress);
		edtEventContent = (EditText) findViewById(R.id.edt_EventContent);

		tvEventDateTitle = (TextView) findViewById(R.id.tv_EventDateTitle);
		tvEventDateTitle.setOnClickListener(this);

		tvEventType = (TextView) findViewById(R.id.tv_EventType);
		tvEventType.setOnClickListener(this);
		// A long press lists every selected type name, one per line, in a dialog.
		tvEventType.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String str = "";
				if (eventMap != null) {
					for (EventTypeModel tmodel : eventMap.values()) {
						str += tmodel.getActTypeName() + "\n";
					}
				}
				Dialog alertDialog = new AlertDialog.Builder(
						EventInfoActivity.this).setTitle("所选类型")
						.setMessage(str).create();
				alertDialog.show();
				// Returning true consumes the long press, so releasing the touch does not also
				// fire the click and open the picker.
				return true;
			}

		});
		tvSelectParty = (TextView) findViewById(R.id.tv_SelectParty);
		tvSelectParty.setText(getOrganName());
		tvSelectParty.setOnClickListener(this);

		tvSelectParty.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				String str = "";
				if (orgMap != null) {
					for (OrganModel orgModel : orgMap.values()) {
						str += orgModel.getOrganName() + "\n";
					}
				}
				Dialog alertDialog = new AlertDialog.Builder(
						EventInfoActivity.this).setTitle("所选党组织")
						.setMessage(str).create();
				alertDialog.show();
				return true;
			}

		});
		// 设置HeadBar
		HeadBar headBar = (HeadBar) findViewById(R.id.HeadBar);
		headBar.getTvTitle().setText("添加活动");
		headBar.setWidgetClickListener(this);
		// Edit mode: swaps the right button icon, fills the form and shows the sign-in buttons;
		// add mode hides them until the first save returns an id.
		if (getEventModel() != null) {
			eventInfomodel = getEventModel();
			headBar.getTvTitle().setText("编辑活动");
			headBar.getBtnRight().setBackgroundResource(R.drawable.ioc_eventewm);
			bindEventInfo(eventInfomodel);
			showBtn("1");
		} else
			showBtn("0");
		// Seeds the picker date with today so the dialog has a default when the label is empty.
		setDateTime();

	}

	/**
	 * "0" hides the three sign-in buttons; any other string shows them. INVISIBLE keeps their
	 * layout space.
	 */
	private void showBtn(String strShow) {
		if (strShow.equals("0")) {
			btnEWM.setVisibility(View.INVISIBLE);
			btnGPS.setVisibility(View.INVISIBLE);
			btn_Sg.setVisibility(View.INVISIBLE);
		} else {
			btnEWM.setVisibility(View.VISIBLE);
			btnGPS.setVisibility(View.VISIBLE);
			btn_Sg.setVisibility(View.VISIBLE);
		}
	}

	private void isFullFun(String time) {
		// Today is formatted without separators so it can be compared as a number with the event
		// date.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		String strCur = formatter.format(curDate);
		String actTime = time.replace("-", "");
		// isFull is set whenever today's yyyyMMdd differs from the event date with its dashes
		// removed, whether the event is earlier or later (as the event list marks 补签), and
		// cleared when they match.
		// Example: "yyyy-03-05" becomes yyyy0305. parseInt throws if anything other than digits
		// and dashes is left.
		if ((Integer.parseInt(strCur) - Integer.parseInt(actTime)) != 0) {
			isFull = true;
			btnGPS.setText("GPS签到(补签)");
			btnEWM.setText("二维码签到(补签)");
			btn_Sg.setText("手工签到(补签)");
		} else {
			isFull = false;
			btnGPS.setText("GPS签到");
			btnEWM.setText("二维码签到");
			btn_Sg.setText("手工签到");
		}
	}

	/**
	 * Copies the model into the form, sets isFull and the sign-in labels through isFullFun, and
	 * replaces both selection maps with the model's maps.
	 */
	public void bindEventInfo(EventInfoModel InfoModel) {
		if (InfoModel != null) {
			model = new OrganModel();
			eventTypeModel = new EventTypeModel();
			edtEventContent.setText(InfoModel.getDes());
			edtEventName.setText(InfoModel.getName());
			edtEventAddress.setText(InfoModel.getPlace());
			tvEventDateTitle.setText(InfoModel.getStartTime());
			tvEventType.setText(InfoModel.getTpName());
			isFullFun(InfoModel.getStartTime());
			eventMap = InfoModel.getTyMap();
			if (eventMap != null) {
				// Only the first value is used before break, giving a label such as "name(3)" for
				// three types; which type comes first follows HashMap order.
				for (EventTypeModel tpModel : eventMap.values()) {
					tvEventType.setText(tpModel.getActTypeName() + "("
							+ eventMap.size() + ")");
					break;
				}
			}
			// orgMap is replaced only when the type map exists; the party label then gets the
			// count appended, e.g. "name(2)".
			if (eventMap != null) {
				orgMap = InfoModel.getOrganModel();
				tvSelectParty.setText(tvSelectParty.getText() + "("
						+ orgMap.size() + ")");
			}
		}
	}

	/**
	 * Returns every failing check joined with line breaks; an empty string means the form may be
	 * saved. The date check compares against the placeholder text the label starts with.
	 */
	public String Verification() {
		String str = "";
		if (eventMap.size() == 0) {
			str += "请选择活动类型!\n";
		}
		if (edtEventName.getText().toString().equals("")) {
			str += "活动名称不能为空! \n";
		}
		if (edtEventAddress.getText().toString().equals("")) {
			str += "活动地址不能为空! \n";
		}
		if (tvEventDateTitle.getText().toString().equals("点击选择时间")) {
			str += "活动时间不能为空! \n";
		}
		if (edtEventContent.getText().toString().equals("")) {
			str += "活动内容不能为空! \n";
		}
		return str;
	}

	/**
	 * Reuses eventInfomodel for an update when one exists; otherwise builds a new one and marks
	 * the call as an add (num = 1).
	 */
	public void AddEvent() {
		pro = ProgressDialog.show(this, "", "正在保存,请稍候...");
		int num = 0;
		if (eventInfomodel == null) {
			eventInfomodel = new EventInfoModel();
			num = 1;
		}
		eventInfomodel.setDes(edtEventContent.getText().toString());
		eventInfomodel.setName(edtEventName.getText().toString());
		eventInfomodel.setPlace(edtEventAddress.getText().toString());
		eventInfomodel.setStartTime(tvEventDateTitle.getText().toString());
		eventInfomodel.setUserId(getCurrentUserId());
		String strEventId = "";
		// Type ids joined with a trailing comma, e.g. ids 3 and 7 give "3,7,".
		for (EventTypeModel em : eventMap.values()) {
			strEventId += em.getActTypeId() + ",";
		}
		eventInfomodel.setActType(strEventId);
		String ormId = "";
		for (OrganModel om : orgMap.values()) {
			ormId += om.getOrganId() + ",";
		}
		// The joined organization ids are followed by the user's own organization id, e.g. "A,B,"
		// plus "C" gives "A,B,C".
		if (!ormId.equals(""))
			eventInfomodel.setOrganId(ormId + getOrganId());
		else
			eventInfomodel.setOrganId(getOrganId());
		// Longitude goes to siteX and latitude to siteY.
		eventInfomodel.setSiteX(getLongitude() + "");
		eventInfomodel.setSiteY(getLatitude() + "");
		// Copied to a final local so the anonymous thread and runnable can read it.
		final int save = num;
		// The server is asked on a thread of its own; its answer is shown on the UI thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (save == 1) {
					// The owning organization id is set only on an add.
					eventInfomodel.setActOrgId(getOrganId());
					savedActId = EventApi.AddEventInfo(eventInfomodel);
				} else {
					savedActId = EventApi.UpdateEventInfo(eventInfomodel);
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						pro.dismiss();
						if (save == 1) {
							// A successful add stores the returned id, reveals the sign-in buttons
							// and refreshes isFull from the saved date.
							if (!savedActId.equals("0")) {
								eventInfomodel.setActId(savedActId);
								showBtn("1");
								isFullFun(tvEventDateTitle.getText().toString());
								Toast.makeText(EventInfoActivity.this, "添加成功！",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(EventInfoActivity.this, "添加失败！",
										Toast.LENGTH_SHORT).show();
								// A failed add drops the new model, so the next save tries an add
								// again instead of an update.
								eventInfomodel = null;
							}
						} else {
							if (!savedActId.equals("0")) {
								isFullFun(tvEventDateTitle.getText().toString());
								Toast.makeText(EventInfoActivity.this, "修改成功！",
										Toast.LENGTH_SHORT).show();
								// Scrolls to the bottom, where the sign-in buttons are.
								scrol.scrollTo(0, scrol.getHeight());
							} else {
								Toast.makeText(EventInfoActivity.this, "修改失败！",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Both pickers open OrganActivity with request code 0 and a "typeNo" bundle holding strOrgan;
	 * onActivityResult reads strOrgan to tell them apart.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent i = new Intent();
		Bundle bl = new Bundle();
		switch (id) {
		case R.id.tv_EventType:
		case R.id.btn_EventType:
			strOrgan = "0";
			bl.putString("typeNo", strOrgan);
			i.putExtra("typeNo", bl);
			i.setClass(EventInfoActivity.this, OrganActivity.class);
			startActivityForResult(i, 0);
			break;
		case R.id.tv_SelectParty:
		case R.id.btn_SelectParty:
			strOrgan = "1";
			bl.putString("typeNo", strOrgan);
			i.putExtra("typeNo", bl);
			i.setClass(EventInfoActivity.this, OrganActivity.class);
			startActivityForResult(i, 0);
			break;
		case R.id.tv_EventDateTitle:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.btn_Save:
			String strInfo = this.Verification();
			if (!strInfo.equals("")) {
				Toast.makeText(EventInfoActivity.this, strInfo,
						Toast.LENGTH_LONG).show();
			} else {
				AddEvent();
				scrol.scrollTo(0, scrol.getHeight());
				// pro is created inside AddEvent. It is dismissed once the API result arrives.
			}
			break;
		case R.id.btn_EWM:
			// When isFull is set, the user must confirm through PromptDialog before sign-in is
			// opened.
			if (isFull)
				PromptDialog(1);
			else
				PromptIsFull(1);
			break;
		case R.id.btn_GPS:
			if (isFull)
				PromptDialog(0);
			else
				PromptIsFull(0);
			break;
		case R.id.btn_Sg:
			if (isFull)
				PromptDialog(2);
			else
				PromptIsFull(2);
			break;
		// Clears the static model so the next launch is in add mode.
		case R.id.btn_Back:
			setEventModel(null);
			this.finish();
			break;
		// In edit mode this opens the QR generator with the activity id and start time; otherwise
		// it opens the history list. Either way the model is cleared and this screen finishes.
		case R.id.btn_Right:
			if (getEventModel() != null) {
				i.setClass(EventInfoActivity.this, QRCodeGenerateActivity.class);
				bl.putString("actId", getEventModel().getActId());
				bl.putString("actTime", getEventModel().getStartTime());
				i.putExtra("actId", bl);
			} else
				i.setClass(EventInfoActivity.this, HistoryEventActivity.class);
			setEventModel(null);
			this.startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * i selects the sign-in mode: 0 GPS, 1 QR scan, 2 manual.
	 */
	private void PromptIsFull(final int i) {
		// Sign-in is opened on the server on a thread of its own; the answer is shown on the UI
		// thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Passes organization id, activity id and the current coordinates; true means
				// sign-in was opened.
				final boolean opened = EventApi.updateActState(getOrganId(),
						getEventModel() == null ? savedActId : getEventModel().getActId(),
						String.valueOf(getLongitude()), String.valueOf(getLatitude()));
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						Bundle bl = new Bundle();
						switch (i) {
						case 0:
							String actId;
							// With no edit model, savedActId holds the id returned by AddEventInfo (or UpdateEventInfo on a
							// later save). The sign-in buttons stay hidden until that add succeeds, so savedActId is set by
							// the time this runs.
							if (getEventModel() == null)
								actId = savedActId;
							else
								actId = getEventModel().getActId();
							if (opened) {
								Toast.makeText(EventInfoActivity.this, "此活动已开启签到！",
										Toast.LENGTH_LONG).show();
								LocationOverlayDemo.setActId(actId);
								intent.setClass(EventInfoActivity.this,
										LocationOverlayDemo.class);
								// The adapter is built here only to hand it the activity id
								// through setActId.
								AroundPPiminfoAdapter ad = new AroundPPiminfoAdapter(EventInfoActivity.this);
								ad.setActId(actId);
								EventInfoActivity.this.startActivity(intent);
							} else {
								Toast.makeText(EventInfoActivity.this, "此活动开启签到失败！",
										Toast.LENGTH_LONG).show();
							}
							break;
						case 1:
							String ewmactId;
							if (getEventModel() == null)
								ewmactId = savedActId;
							else
								ewmactId = getEventModel().getActId();
							if (opened) {
								Toast.makeText(EventInfoActivity.this, "此活动已开启签到！",
										Toast.LENGTH_LONG).show();
								// The id is set statically on WeChatMainActivity and also sent to
								// the scanner in an "orgId" bundle.
								WeChatMainActivity.setActId(ewmactId);
								intent.setClass(EventInfoActivity.this,
										MipcaActivityCapture.class);
								bl.putString("orgId", ewmactId);
								intent.putExtra("orgId", bl);
								EventInfoActivity.this.startActivity(intent);
							} else {
								Toast.makeText(EventInfoActivity.this, "此活动开启签到失败！",
										Toast.LENGTH_LONG).show();
							}
							break;
						case 2:
							// Manual sign-in receives the activity id under "orgId" and an extra
							// "I" set to "1".
							intent.setClass(EventInfoActivity.this, MeTureSignActivity.class);
							String sgactId;
							if (getEventModel() == null)
								sgactId = savedActId;
							else
								sgactId = getEventModel().getActId();
							if (opened) {
								Toast.makeText(EventInfoActivity.this, "此活动已开启签到！",
										Toast.LENGTH_LONG).show();
								Bundle bundle = new Bundle();
								bundle.putString("orgId", sgactId);
								bundle.putString("I", "1");
								intent.putExtra("orgId", bundle);
								EventInfoActivity.this.startActivity(intent);
							} else {
								Toast.makeText(EventInfoActivity.this, "此活动开启签到失败！",
										Toast.LENGTH_LONG).show();
							}
							break;
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Warns that this is a make-up sign-in and that six make-up sign-ins freeze the account;
	 * confirming runs PromptIsFull with the same mode, cancelling only closes the dialog.
	 */
	private void PromptDialog(final int i) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("该活动状态为补签，补签6次帐号将被冻结，是否继续签到？")
				.setTitle("提示")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PromptIsFull(i);
								dialog.dismiss();
							}
						})
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		builder.create().show();
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * A null intent, as when a picker is backed out of, leaves the form unchanged; the extra
	 * "model" is cast to the type the open picker returns.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bl = data.getExtras();
			// Both pickers use request code 0, so strOrgan records which one was opened. A result
			// only updates the label; eventMap and orgMap are not changed here.
			if (strOrgan.equals("1")) {
				model = (OrganModel) bl.get("model");
				if (model != null)
					tvSelectParty.setText(model.getOrganName());
			} else {
				eventTypeModel = (EventTypeModel) bl.get("model");
				if (eventTypeModel != null) {
					tvEventType.setText(eventTypeModel.getActTypeName());
				}
			}
		}
	}

	/**
	 * Activity-managed dialogs are built once per id; later shows reuse this dialog and only
	 * onPrepareDialog runs again.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Loads today's date into the picker fields.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Moves the reused dialog to the date in the label before each show: "yyyy-03-05" splits into
	 * year, month 3 - 1 = 2 and day 5. The placeholder text leaves the dialog as it is, and an
	 * empty label falls back to the stored fields.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			if (!tvEventDateTitle.getText().toString().equals("")) {
				String str = tvEventDateTitle.getText() + "";
				if (!str.equals("点击选择时间")) {
					((DatePickerDialog) dialog).updateDate(
							Integer.parseInt(str.split("-")[0]),
							Integer.parseInt(str.split("-")[1]) - 1,
							Integer.parseInt(str.split("-")[2]));
				}
			} else {
				((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			}
			break;
		}
	}

	/**
	 * Zero-pads month and day, so mMonth 2 and mDay 5 give "-03-05", the form isFullFun and
	 * onPrepareDialog parse.
	 */
	private void updateDisplay() {
		tvEventDateTitle
				.setText(new StringBuilder()
						.append(mYear + "-")
						// Month is 0 based so add 1
								.append((mMonth + 1 < 10) ? "0" + (mMonth + 1)
										+ "-" : (mMonth + 1) + "-")
								.append((mDay < 10) ? "0" + mDay : mDay));
	}
}
