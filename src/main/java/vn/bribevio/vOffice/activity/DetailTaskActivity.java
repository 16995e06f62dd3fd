/*
 * Shows the details of one task. onCreate reads the stored token and user account, plus the TITLE
 * and TASKID values from the launching bundle. It then starts separate asynchronous requests for
 * the task detail, assignees, comments, viewers, department users, documents and attachments, and
 * each listener fills its own views when the answer arrives. The callbacks share token, taskId and
 * userId. taskDetail stays null until the detail request succeeds, so click handlers that need it
 * return early until then. Comments and assignees are fetched again on onResume and onRestart.
 * Documents and attachments open through a view intent, and opening a document also posts a
 * read-history entry.
 */
package vn.bribevio.vOffice.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.adapter.TaskCommentAdapter;
import vn.bribevio.vOffice.adapter.TaskDocumentAdapter;
import vn.bribevio.vOffice.dialog.DialogUpdateAssignees;
import vn.bribevio.vOffice.nets.account.RequestAccountAPI;
import vn.bribevio.vOffice.nets.account.modle.User;
import vn.bribevio.vOffice.nets.document.RequestHistoryDocument;
import vn.bribevio.vOffice.nets.document.modle.HistoryDocument;
import vn.bribevio.vOffice.nets.login.modle.UserAccount;
import vn.bribevio.vOffice.nets.notification.PutUpdateNotification;
import vn.bribevio.vOffice.nets.notification.model.Notification;
import vn.bribevio.vOffice.nets.task.PutAddMoreAssignees;
import vn.bribevio.vOffice.nets.task.PutViewTaskDetailAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskAssigneeAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskAssigneeViewDetailAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskAttachmentAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskCommentsAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskDetailAPI;
import vn.bribevio.vOffice.nets.task.RequestTaskDocumentAPI;
import vn.bribevio.vOffice.nets.task.model.BrokenRule;
import vn.bribevio.vOffice.nets.task.model.DocumentInTaskDetail;
import vn.bribevio.vOffice.nets.task.model.TaskAssignee;
import vn.bribevio.vOffice.nets.task.model.TaskAssigneePost;
import vn.bribevio.vOffice.nets.task.model.TaskAssigneeViewDetail;
import vn.bribevio.vOffice.nets.task.model.TaskAttachment;
import vn.bribevio.vOffice.nets.task.model.TaskComment;
import vn.bribevio.vOffice.nets.task.model.TaskDetail;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;
import vn.bribevio.vOffice.utils.Constance;

public class DetailTaskActivity extends AppCompatActivity {
	public static final String TAG = "DetailTaskActivity";
	private TextView textTaskCodeTitle, textCustomer, textPriority, textStatus, textTaskType, textProject;
	private TextView textAssignee, textDateCreate, textDateStart, textDateDue, textDateEnd;
	private TextView buttonSelectFile, textFileChosen, textNumberComment, textHaveSeen;
	private TextView textFile1, textFile2, textFile3, textCoprocessor,textSuperVisor;
	private TextView textPersonCreate, textContactInfo, textContent;
	private EditText editComment;
	private RecyclerView recyclerComment, recyclerDocument;
	private ImageView imageSend, imageDetailInfo, imageProcess, imageTimeInfo, imageDocument, imageAddCoprocessor;
	private LinearLayout buttonDetailInfo, buttonTimeInfo, buttonProcess, buttonDocument;
	private LinearLayout linearDetailInfo, linearTimeInfo, linearProcess, linearHaveSeen, linearComment, linearDocument;
	private ActionBar actionBar;
	private TaskDetail taskDetail;
	private Notification notification;
	private Date dateCreated, dateStart, dateDue, dateEnd;
	/**
	 * supDepartmentId is "0" for a super leader and the user's own department otherwise, and it
	 * decides which staff getListUser loads. currentDateSend always holds a yyyy-MM-dd'T'HH:mm:ss
	 * string.
	 */
	private String token, taskId, userId, title, avatar, titleComment, fullName, currentDateSend, superLeader, departmentId, supDepartmentId;
	/**
	 * Placeholder text shown wherever the server returns the literal string "null" for an optional
	 * field such as customer, task type, project, due date or end date.
	 */
	private String textNull = "Chưa xác định";
	private FragmentManager fragmentManager;
	/**
	 * taskComments is replaced by the full parsed list on every load. comments holds only the
	 * entries actually shown, at most the last three.
	 */
	private ArrayList<TaskComment> taskComments = new ArrayList<>();
	private ArrayList<TaskComment> comments = new ArrayList<>();
	private ArrayList<DocumentInTaskDetail> documentInTaskDetails = new ArrayList<>();
	
	/**
	 * Attachments are only ever appended here. The file label listeners read indices 0 to 2 when
	 * they are clicked, not when they are set.
	 */
	ArrayList<TaskAttachment> taskAttachments = new ArrayList<>();
	private TaskDocumentAdapter.TaskDocumentAdapterListener taskDocumentAdapterListener;
	private TaskCommentAdapter taskCommentAdapter = null;
	private ArrayList<TaskAssigneeViewDetail> assigneeViewDetails = new ArrayList<>();
	/**
	 * users is filled by getListUser and offered to the add-coprocessor dialog. taskAssigneePosts
	 * is cleared and rebuilt each time that dialog is confirmed.
	 */
	private ArrayList<User> users = new ArrayList<>();
	private ArrayList<User> assignees = new ArrayList<>();
	private ArrayList<TaskAssigneePost> taskAssigneePosts = new ArrayList<>();
	
	private DialogUpdateAssignees.DialogUpdateAssigneeListener dialogUpdateAssigneeListener;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_task);
		
		token = new TokenSharePreference().getAccount(this);
		
		// The cached account supplies userId (for the view report and assignee posts), avatar (the
		// send icon) and superLeader/departmentId (the user list).
		UserAccount userAccount = new UserAccountSharePreference().getAccountToken(this);
		userId = userAccount.getUserId();
		avatar = userAccount.getAvatar();
		fullName = userAccount.getFullName();
		superLeader= userAccount.getSuperLeader();
		departmentId = userAccount.getDepartmentId();
		// superLeader is compared with the string "true", not a boolean. Both branches must leave
		// a numeric string, because getListUser passes supDepartmentId to Integer.parseInt.
		if(superLeader.equals("true")){
			supDepartmentId="0";
		}else{
			supDepartmentId=departmentId;
		}
		
		fragmentManager = getSupportFragmentManager();
		
		Intent intent = getIntent();
		// The launcher must put a bundle under "BUNDLE" with TITLE, TASKID and CHECKNOTIFICATION.
		// This screen uses the same keys when it opens CommentActivity.
		Bundle bundle = intent.getBundleExtra("BUNDLE");
		title = bundle.getString("TITLE");
		taskId = bundle.getString("TASKID");
		
		// When opened from a notification, the notification is marked seen locally and then sent
		// to the server. All four result callbacks do nothing, so a failed update is not reported.
		if (bundle.getBoolean("CHECKNOTIFICATION")) {
			notification = (Notification) bundle.getSerializable("NOTIFICATION");
			notification.setHaveSeen("true");
			
			PutUpdateNotification putUpdateNotification = new PutUpdateNotification();
			putUpdateNotification.putUpdateNotification(token, notification).setUpdateNotificationListener(new PutUpdateNotification.UpdateNotificationListener() {
				@Override
				public void onSuccess(String uuid) {
				
				}
				
				@Override
				public void onBrokenRules(String uuid) {
				
				}
				
				@Override
				public void onMessageError(String uuid) {
				
				}
				
				@Override
				public void onFail() {
				
				}
			});
		} else {
			notification = null;
		}

		// actionbar
		actionBar = getSupportActionBar();
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// Progress Dialog
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Đang tải công việc");
		
		dialog.show();
		
		// date now
		Calendar calendar = Calendar.getInstance();
		// currentDateSend is set when the screen is created and again before assignee posts and
		// document history entries are built, so they carry the time of the action.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String strDate = formatter.format(calendar.getTime());
		currentDateSend = strDate;
		
		// init
		// textView
		textTaskCodeTitle = findViewById(R.id.text_task_code_title);
		textContent = findViewById(R.id.text_content);
		textCustomer = findViewById(R.id.text_customer);
		textContactInfo = findViewById(R.id.text_contact_info);
		textPriority = findViewById(R.id.text_priority);
		textStatus = findViewById(R.id.text_status);
		textTaskType = findViewById(R.id.text_task_type);
		textProject = findViewById(R.id.text_project);
		
		recyclerComment = findViewById(R.id.recycler_comment);
		editComment = findViewById(R.id.edit_comment);
		imageSend = findViewById(R.id.image_send);
		
		buttonSelectFile = findViewById(R.id.button_select_file);
		textPersonCreate = findViewById(R.id.text_person_create);
		textAssignee = findViewById(R.id.text_assignee);
		imageAddCoprocessor=findViewById(R.id.image_add_coprocessor);
		textCoprocessor = findViewById(R.id.text_coprocessor);
		textSuperVisor = findViewById(R.id.text_supervisor);
		textDateCreate = findViewById(R.id.text_date_created);
		textDateStart = findViewById(R.id.text_date_start);
		textDateDue = findViewById(R.id.text_date_due);
		textDateEnd = findViewById(R.id.text_date_end);
		textNumberComment = findViewById(R.id.text_number_comment);
		textHaveSeen = findViewById(R.id.text_have_seen);
		textFile1 = findViewById(R.id.text_file1);
		textFile2 = findViewById(R.id.text_file2);
		textFile3 = findViewById(R.id.text_file3);
		
		// LinearLayout
		buttonDetailInfo = findViewById(R.id.button_detail_info);
		linearDetailInfo = findViewById(R.id.linear_detail_info);
		buttonProcess = findViewById(R.id.button_process);
		linearProcess = findViewById(R.id.linear_process);
		buttonTimeInfo = findViewById(R.id.button_time_info);
		linearTimeInfo = findViewById(R.id.linear_time_info);
		linearComment = findViewById(R.id.linear_comment);
		linearHaveSeen = findViewById(R.id.linear_have_seen);
		linearDocument = findViewById(R.id.linear_document);
		buttonDocument = findViewById(R.id.button_document);
		recyclerDocument = findViewById(R.id.recycler_document);
		
		// Image
		imageDetailInfo = findViewById(R.id.image_detail_info);
		imageProcess = findViewById(R.id.image_process);
		imageTimeInfo = findViewById(R.id.image_time_info);
		imageDocument = findViewById(R.id.image_document);
		
		// The document list starts collapsed, and buttonDocument toggles it. linearDocument stays
		// hidden until getTaskDocument finds at least one document.
		recyclerDocument.setVisibility(View.GONE);
		
		// Each section header works the same way. A click switches its body between VISIBLE and
		// GONE and swaps the arrow: down when collapsed, up when expanded.
		buttonDetailInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linearDetailInfo.getVisibility() == View.VISIBLE) {
					linearDetailInfo.setVisibility(View.GONE);
					imageDetailInfo.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
				} else {
					linearDetailInfo.setVisibility(View.VISIBLE);
					imageDetailInfo.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
				}
			}
		});
		
		buttonDocument.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recyclerDocument.getVisibility() == View.VISIBLE) {
					recyclerDocument.setVisibility(View.GONE);
					imageDocument.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
				} else {
					recyclerDocument.setVisibility(View.VISIBLE);
					imageDocument.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
				}
			}
		});
		
		buttonProcess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linearProcess.getVisibility() == View.VISIBLE) {
					linearProcess.setVisibility(View.GONE);
					imageProcess.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
				} else {
					linearProcess.setVisibility(View.VISIBLE);
					imageProcess.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
				}
			}
		});
		
		buttonTimeInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linearTimeInfo.getVisibility() == View.VISIBLE) {
					linearTimeInfo.setVisibility(View.GONE);
					imageTimeInfo.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
				} else {
					linearTimeInfo.setVisibility(View.VISIBLE);
					imageTimeInfo.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
				}
			}
		});
		
		// activity comment
		titleComment = "";
		linearComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "click linearComment");
				// The comment screen needs the code and id from the detail response, so taps
				// before that response arrives are ignored.
				if (taskDetail == null) {
					return;
				}
				
				Intent intent = new Intent(DetailTaskActivity.this, CommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("TITLE", taskDetail.getCode());
				bundle.putString("TASKID", taskDetail.getId());
				bundle.putBoolean("CHECKNOTIFICATION", false);
				intent.putExtra("BUNDLE", bundle);
				startActivity(intent);
			}
		});
		
		// click action comment
		buttonClickOk = new TaskCommentAdapter.ButtonClickOk() {
			@Override
			public void clickOk(int position, int action) {
				if (taskDetail == null) {
					return;
				}
				taskComments.get(position).getId();
				if (action == 0) {
					Log.d(TAG, "check handle 0");
					
					Intent intent = new Intent(DetailTaskActivity.this, CommentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("TITLE", taskDetail.getCode());
					bundle.putString("TASKID", taskDetail.getId());
					bundle.putBoolean("CHECKNOTIFICATION", false);
					intent.putExtra("BUNDLE", bundle);
					startActivity(intent);
				} else if (action == 1) {
					Log.d(TAG, "check handle 1");
				}
			}
		};
		
		// With no movement method and no key listener the field takes no typed input, so on this
		// screen it acts only as a display.
		editComment.setMovementMethod(null);
		editComment.setKeyListener(null);
		
		final RequestTaskDetailAPI requestTaskDetailAPI = new RequestTaskDetailAPI();
		// Fills the header, description, customer, contact, status, priority, type, project,
		// creator and dates from one response. An empty payload leaves the views unchanged but
		// still dismisses the progress dialog.
		requestTaskDetailAPI.getTaskDetail(token, taskId).setTaskDetailListener(new RequestTaskDetailAPI.TaskDetailListener() {
			@Override
			public void onSuccess(String uuid) {
				if (!uuid.equals("")) {
					taskDetail = requestTaskDetailAPI.parseTaskDetail(uuid);
					
					textTaskCodeTitle.setText(taskDetail.getCode() + " - " + taskDetail.getTitle());
					// The description is HTML. API 24 and later use the overload with a
					// compact-mode flag; older versions use the single-argument form. The literal
					// "null" shows a fixed "none" text instead.
					if (taskDetail.getDescription().equals("null")) {
						textContent.setText("Không có");
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							textContent.setText(Html.fromHtml(taskDetail.getDescription(),
									Html.FROM_HTML_MODE_COMPACT));
						} else {
							textContent.setText(Html.fromHtml(taskDetail.getDescription()));
						}
					}
					
					if (!"null".equals(taskDetail.getCustomerName())) {
						textCustomer.setText(taskDetail.getCustomerName());
					} else {
						textCustomer.setText(textNull);
					}
					
					// Contact information counts as absent both when it is empty and when it is
					// the literal "null".
					if (taskDetail.getContactInformation().equals("") || taskDetail.getContactInformation().equals("null")) {
						textContactInfo.setText("Không có");
					} else {
						Log.d(TAG, "contact info" + taskDetail.getContactInformation());
						textContactInfo.setText(taskDetail.getContactInformation());
					}
					
					titleComment = taskDetail.getCode();
					textStatus.setText(taskDetail.getStatusTitle());
					// The status code picks one of six background drawables. Any other code keeps
					// whatever background the layout declares, while the title text is still
					// shown.
					if (taskDetail.getStatusCode().equals("DEFAULT")) {
						textStatus.setBackgroundResource(R.drawable.bg_status1);
					} else if (taskDetail.getStatusCode().equals("INPROCESS")) {
						textStatus.setBackgroundResource(R.drawable.bg_status2);
					} else if (taskDetail.getStatusCode().equals("RESOLVED")) {
						textStatus.setBackgroundResource(R.drawable.bg_status3);
					} else if (taskDetail.getStatusCode().equals("CLOSED")) {
						textStatus.setBackgroundResource(R.drawable.bg_status4);
					} else if (taskDetail.getStatusCode().equals("REOPEN")) {
						textStatus.setBackgroundResource(R.drawable.bg_status5);
					} else if (taskDetail.getStatusCode().equals("HH")) {
						textStatus.setBackgroundResource(R.drawable.bg_status6);
					}
					
					// Priority arrives as a numeric string: 0 shows low, 1 medium and 2 high, and
					// any other number clears the label. A non-numeric value would make parseInt
					// throw NumberFormatException.
					switch (Integer.parseInt(taskDetail.getPriority())) {
						case 0:
							textPriority.setText("Thấp");
							break;
						case 1:
							textPriority.setText("Trung bình");
							break;
						case 2:
							textPriority.setText("Cao");
							break;
						default:
							textPriority.setText("");
							break;
					}
					
					if (!"null".equals(taskDetail.getTaskTypeTitle())) {
						textTaskType.setText(taskDetail.getTaskTypeTitle());
					} else {
						textTaskType.setText(textNull);
					}
					
					if (!"null".equals(taskDetail.getProjectTitle())) {
						textProject.setText(taskDetail.getProjectTitle());
					} else {
						textProject.setText(textNull);
					}
					
					textPersonCreate.setText(taskDetail.getFullName());
					
					// A view is reported only when the current user did not create the task. When
					// that report succeeds, viewTaskDetail fetches the viewer count again.
					if (!taskDetail.getCreatedBy().equals(userId)) {
						viewTaskDetail(token, userId, taskId);
					}
					
					// formatter reads server timestamps. formatterShow prints date and time for
					// the creation date; formatterDate prints only the date for the start, due and
					// end dates.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					SimpleDateFormat formatterShow = new SimpleDateFormat("dd/MM/yyyy 'Lúc' HH:mm:ss");
					SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy");
					try {
						// Each date is first set to the current time. A due or end date that is
						// "null" is then not parsed, but its label shows the placeholder anyway.
						// If a parse throws, every later date keeps the current time set here.
						dateCreated = new Date();
						dateStart = new Date();
						dateDue = new Date();
						dateEnd = new Date();
						dateCreated = formatter.parse(taskDetail.getCreatedOn());
						dateStart = formatter.parse(taskDetail.getStartDate());
						
						if (!"null".equals(taskDetail.getDueDate())) {
							dateDue = formatter.parse(taskDetail.getDueDate());
						}
						if (!"null".equals(taskDetail.getEndDate())) {
							dateEnd = formatter.parse(taskDetail.getEndDate());
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					textDateCreate.setText(formatterShow.format(dateCreated));
					textDateStart.setText(formatterDate.format(dateStart));
					if (!"null".equals(taskDetail.getDueDate())) {
						textDateDue.setText(formatterDate.format(dateDue));
					} else {
						textDateDue.setText(textNull);
					}
					
					if (!"null".equals(taskDetail.getEndDate())) {
						textDateEnd.setText(formatterDate.format(dateEnd));
					} else {
						textDateEnd.setText(textNull);
					}
					
				}
				dialog.dismiss();
			}
			
			@Override
			public void onBrokenRules(String uuid) {
				if (!uuid.equals("")) {
					// The broken-rule texts are joined with a newline after each one into a single
					// toast. For example, rules "A" and "B" give "A\nB\n".
					ArrayList<BrokenRule> rules = BrokenRule.paserBrokenRules(uuid);
					String message = "";
					for (int i = 0; i < rules.size(); i++) {
						message += rules.get(i).getRule() + "\n";
					}
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			}
			
			@Override
			public void onMessageError(String uuid) {
				if (!uuid.equals("")) {
					Toast.makeText(DetailTaskActivity.this, uuid, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			}
			
			@Override
			public void onFail() {
				Toast.makeText(DetailTaskActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				Log.d(TAG, "Fail to load task detail");
			}
		});
		
		// task assignee
		
		setAssigneesInView();
		
		// Recycler comment
		
		setDataComment();
		
		// avatar
		
		if (avatar.equals("") || avatar.equals("null")) {
			imageSend.setImageResource(R.drawable.ic_avatar);
		} else {
			Glide.with(getApplication()).load(Constance.url + avatar).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageSend);
		}
		
	
		
		// have seen list
		linearHaveSeen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (taskDetail == null) {
					return;
				}
				// HaveSeenActivity gets the raw taskId and the task code from the loaded detail,
				// under the key TASKCODE rather than TITLE.
				Intent intent = new Intent(DetailTaskActivity.this, HaveSeenActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("TASKID", taskId);
				bundle.putString("TASKCODE", taskDetail.getCode());
				intent.putExtra("BUNDLE", bundle);
				startActivity(intent);
			}
		});
		
		// load who has viewed the task after a delay
		Handler handler = new Handler();
		// The view count is fetched two seconds later. It is fetched again once the view report
		// sent from the detail callback succeeds.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getTaskAssigneeViewDetail();
			}
		},2000);
		// users is filled only when this request answers. Opening the add-coprocessor dialog
		// before then passes a list that is still empty.
		getListUser();
		imageAddCoprocessor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is opened in mode 1. The listener below acts only when it reports
				// back 1, so any other value does nothing.
				DialogUpdateAssignees dialogUpdateAssigness = DialogUpdateAssignees.newInstance(users,assignees,1,"Bổ sung người phối hợp","Chọn cán bộ");
				dialogUpdateAssigneeListener = new DialogUpdateAssignees.DialogUpdateAssigneeListener() {
					@Override
					public void onClickUpdate(ArrayList<User> users,int checkAssignCoproCEO) {
						switch(checkAssignCoproCEO){
							case 1:
								taskAssigneePosts.clear();
								// All posts in one confirmation share this single timestamp, taken
								// at the moment of confirming rather than when the screen opened.
								currentDateSend = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
								for(int i=0;i<users.size();i++){
									// Builds one post per selected user, each for this taskId,
									// with the current userId as its last argument.
									taskAssigneePosts.add(new TaskAssigneePost("","","",taskId,users.get(i).getUserId(),"false","true","false","","false","",currentDateSend,userId));
								}
								PutAddMoreAssignees putAddMoreAssignees= new PutAddMoreAssignees();
								putAddMoreAssignees.putAddMoreAssignees(token,taskAssigneePosts).setAddMoreAssigneesListener(new PutAddMoreAssignees.AddMoreAssigneesListener() {
									@Override
									public void onSuccess(String uuid) {
										if(!uuid.equals("")){
											Toast.makeText(DetailTaskActivity.this,"Đã bổ sung cán bộ phối hợp",Toast.LENGTH_SHORT).show();
											// After a successful add, onRestart runs the comment
											// and assignee reloads so the coprocessor label picks
											// up the new names.
											onRestart();
										}
									}
									
									@Override
									public void onBrokenRules(String uuid) {
										if(!uuid.equals("")){
											ArrayList<BrokenRule> rules = BrokenRule.paserBrokenRules(uuid);
											String message = "";
											for (int i = 0; i < rules.size(); i++) {
												message += rules.get(i).getRule() + "\n";
											}
											Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
										}
									}
									
									@Override
									public void onMessageError(String uuid) {
										if(!uuid.equals("")){
											Toast.makeText(DetailTaskActivity.this,uuid,Toast.LENGTH_SHORT).show();
										}
									}
									
									@Override
									public void onFail() {
										Toast.makeText(DetailTaskActivity.this,"Lỗi kết nối với máy chủ",Toast.LENGTH_SHORT).show();
									}
								});
								break;
						}
						
					}
				};
				
				dialogUpdateAssigness.setDialogUpdateAssigneeListener(dialogUpdateAssigneeListener);
				dialogUpdateAssigness.show(getSupportFragmentManager(),"DialogUpdateAssignees");
			}
		});
		
		// getListOfDocument
		
		getTaskDocument(token, taskId);
		
		// getListOfAttachment
		
		getTaskAttachment(token, "1", taskId);
	}
	
	/**
	 * Reloads comments and assignees. On first launch onCreate has already started both requests,
	 * so each runs twice at startup.
	 */
	@Override
	protected void onResume() {
		Log.d(TAG, "resume");
		setDataComment();
		setAssigneesInView();
		super.onResume();
	}
	
	/**
	 * When returning from another screen such as CommentActivity, onRestart runs before onResume,
	 * so both reload pairs fire.
	 */
	@Override
	protected void onRestart() {
		Log.d(TAG, "restart");
		setDataComment();
		setAssigneesInView();
		super.onRestart();
	}
	
	/**
	 * Counts only the entries whose viewDetail is "true". For example, four entries with two
	 * marked "true" show "Có 2 người đã xem công việc", and zero shows the no-viewer text.
	 */
	private void getTaskAssigneeViewDetail(){
		final RequestTaskAssigneeViewDetailAPI getTaskAssigneeViewDetailAPI = new RequestTaskAssigneeViewDetailAPI();
		// This runs from the two-second delayed post in onCreate and again from viewTaskDetail's
		// success callback, so the label may be written twice.
		getTaskAssigneeViewDetailAPI.getTaskAssigneeViewDetail(token,taskId).setTaskAssigneeViewDetailListener(new RequestTaskAssigneeViewDetailAPI.TaskAssigneeViewDetailListener() {
			@Override
			public void onSuccess(String uuid) {
				if(!uuid.equals("")){
					assigneeViewDetails.clear();
					assigneeViewDetails.addAll(getTaskAssigneeViewDetailAPI.paserTaskAssigneeViewDetail(uuid));
					int number = 0;
					int numberRead=assigneeViewDetails.size();
					if(assigneeViewDetails.size()>0){
						for(int i=0;i<assigneeViewDetails.size();i++){
							if(assigneeViewDetails.get(i).getViewDetail().equals("true")){
								number++;
							}
						}
					}
					if(number==0){
						textHaveSeen.setText("Chưa có người nào xem công việc");
					}else{
						textHaveSeen.setText("Có "+number+" người đã xem công việc");
					}
				}
			}
			
			@Override
			public void onBrokenRules(String uuid) {
				if(!uuid.equals("")){
					ArrayList<BrokenRule> rules = BrokenRule.paserBrokenRules(uuid);
					String message = "";
					for (int i = 0; i < rules.size(); i++) {
						message += rules.get(i).getRule() + "\n";
					}
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onMessageError(String uuid) {
				if(!uuid.equals("")){
					Toast.makeText(DetailTaskActivity.this,uuid,Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail() {
				Toast.makeText(DetailTaskActivity.this,"Lỗi kết nối với máy chủ",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Sorts every assignee entry into the main assignee, coprocessors and supervisors by flags
	 * compared in lower case, so "True" also matches. If several entries are flagged as assignee,
	 * the last one's name stays in textAssignee.
	 */
	private void setAssigneesInView(){
		final RequestTaskAssigneeAPI requestTaskAssigneeAPI = new RequestTaskAssigneeAPI();
		requestTaskAssigneeAPI.getTaskAssignee(token, taskId).setTaskAssigneeListener(new RequestTaskAssigneeAPI.TaskAssigneeListener() {
			@Override
			public void onSuccess(String uuid) {
				if (!uuid.equals("")) {
					ArrayList<TaskAssignee> list = requestTaskAssigneeAPI.parseTaskAssignee(uuid);
					ArrayList<TaskAssignee> listCoprocessor = new ArrayList<>();
					ArrayList<TaskAssignee> listSurpervisor = new ArrayList<>();
					String coprocessor = "";
					String supervisor = "";
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getAssignee().toLowerCase().equals("true")) {
							textAssignee.setText(list.get(i).getFullName());
						}
						if (list.get(i).getCoprocessor().toLowerCase().equals("true")) {
							listCoprocessor.add(list.get(i));
						}
						
						if (list.get(i).getSupervisor().toLowerCase().equals("true")) {
							listSurpervisor.add(list.get(i));
						}
					}
					// Names are joined with ", " and nothing follows the last one. For example, A,
					// B and C give "A, B, C". An empty list sets the label to an empty string.
					if (listCoprocessor.size() > 0) {
						for (int i = 0; i < listCoprocessor.size(); i++) {
							if (i != listCoprocessor.size() - 1) {
								coprocessor += listCoprocessor.get(i).getFullName() + ", ";
							} else {
								coprocessor += listCoprocessor.get(i).getFullName();
							}
						}
					}
					
					if (listSurpervisor.size() > 0) {
						for (int i = 0; i < listSurpervisor.size(); i++) {
							if (i != listSurpervisor.size() - 1) {
								supervisor += listSurpervisor.get(i).getFullName() + ", ";
							} else {
								supervisor += listSurpervisor.get(i).getFullName();
							}
						}
					}
					textCoprocessor.setText(coprocessor);
					textSuperVisor.setText(supervisor);
				}
			}
			
			@Override
			public void onBrokenRules(String uuid) {
				if (!uuid.equals("")) {
					ArrayList<BrokenRule> rules = BrokenRule.paserBrokenRules(uuid);
					String message = "";
					for (int i = 0; i < rules.size(); i++) {
						message += rules.get(i).getRule() + "\n";
					}
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onMessageError(String uuid) {
				if (!uuid.equals("")) {
					Toast.makeText(DetailTaskActivity.this, uuid, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail() {
				Toast.makeText(DetailTaskActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
				Log.d(TAG, "Fail to load assignee");
			}
		});
	}
	
	// Toolbar menu
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "home: " + item.getItemId());
		// The action-bar up arrow arrives as android.R.id.home and is handled as a back press.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Built in onCreate and given to every comment adapter that setDataComment creates.
	 */
	private TaskCommentAdapter.ButtonClickOk buttonClickOk;
	
	/**
	 * Fetches all comments but shows only the newest three, taken from the end of the list. For
	 * example, five comments set the label to "Xem 2 bình luận trước" and show indices 2, 3 and 4.
	 * Three or fewer show everything and hide the label.
	 */
	public void setDataComment() {
		
		final RequestTaskCommentsAPI requestTaskCommentsAPI = new RequestTaskCommentsAPI();
		requestTaskCommentsAPI.getTaskComments(token, taskId).setTaskCommentListener(new RequestTaskCommentsAPI.TaskCommentListener() {
			@Override
			public void onSuccess(String uuid) {
				if (!uuid.equals("")) {
					taskComments = requestTaskCommentsAPI.parseTaskComments(uuid);
					comments.clear();
					Log.d(TAG, "size comment " + taskComments.size());
					if (taskComments.size() <= 3) {
						textNumberComment.setVisibility(View.GONE);
						comments.addAll(taskComments);
					} else {
						textNumberComment.setVisibility(View.VISIBLE);
						textNumberComment.setText("Xem " + (taskComments.size() - 3) + " bình luận trước");
						for (int i = taskComments.size() - 3; i < taskComments.size(); i++) {
							comments.add(taskComments.get(i));
						}
					}
					Log.d(TAG, "size " + comments.size());
					
					// Each load builds a new adapter and layout manager. Freezing the layout stops
					// the RecyclerView from laying out or scrolling, so the short list stays fixed
					// inside the page.
					taskCommentAdapter = new TaskCommentAdapter(comments, buttonClickOk, false);
					LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DetailTaskActivity.this);
					recyclerComment.setLayoutManager(linearLayoutManager);
					recyclerComment.setAdapter(taskCommentAdapter);
					recyclerComment.setLayoutFrozen(true);
				}
			}
			
			@Override
			public void onBrokenRules(String uuid) {
				if (!uuid.equals("")) {
					ArrayList<BrokenRule> rules = BrokenRule.paserBrokenRules(uuid);
					String message = "";
					for (int i = 0; i < rules.size(); i++) {
						message += rules.get(i).getRule() + "\n";
					}
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onMessageError(String uuid) {
				if (!uuid.equals("")) {
					Toast.makeText(DetailTaskActivity.this, uuid, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail() {
				Toast.makeText(DetailTaskActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
				Log.d(TAG, "Fail to load comment");
			}
		});
		
		
	}
	private void getListUser(){
		final RequestAccountAPI requestAccountAPI = new RequestAccountAPI();
		// supDepartmentId must be numeric here. A super leader sends 0, while everyone else sends
		// their own department id.
		requestAccountAPI.getUserByDepartmentId(token,Integer.parseInt(supDepartmentId)).setUserListener(new RequestAccountAPI.UserListener() {
			@Override
			public void onSuccessUser(String uuid) {
				// The listener reports a load error as the payload "NO". Any other payload is
				// parsed, and its users are appended to users.
				if(uuid.equals("NO")){
					Toast.makeText(DetailTaskActivity.this,"Lỗi tải dữ liệu",Toast.LENGTH_SHORT).show();
				}else{
					users.addAll(requestAccountAPI.parserUser(uuid));
					Log.d(TAG,"size: "+users.size());
					
				}
			}
			
			@Override
			public void onFailUser() {
				Toast.makeText(DetailTaskActivity.this,"Lỗi kết nối với máy chủ",Toast.LENGTH_SHORT).show();
				Log.d(TAG,"Error request user");
			}
		});
	}
	// task Attachment
	
	private void getTaskAttachment(String token, String type, String taskId) {
		final RequestTaskAttachmentAPI requestTaskAttachmentAPI = new RequestTaskAttachmentAPI();
		requestTaskAttachmentAPI.getTaskAttachment(token, type, taskId).setTaskAttachmentListener(new RequestTaskAttachmentAPI.TaskAttachmentListener() {
			@Override
			public void onSuccess(String uuid) {
				taskAttachments.addAll(requestTaskAttachmentAPI.paserTaskAttachment(uuid));
				// Up to three attachments are shown, each in its own fixed label. Zero hits no
				// case, so all labels stay hidden.
				switch (Math.min(taskAttachments.size(), 3)) {
					case 1:
						textFile1.setVisibility(View.VISIBLE);
						textFile1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								clickFile(taskAttachments.get(0).getFilePath());
							}
						});
						break;
					case 2:
						textFile1.setVisibility(View.VISIBLE);
						textFile1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								clickFile(taskAttachments.get(0).getFilePath());
							}
						});
						textFile2.setVisibility(View.VISIBLE);
						textFile2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								clickFile(taskAttachments.get(1).getFilePath());
							}
						});
						break;
					case 3:
						textFile1.setVisibility(View.VISIBLE);
						textFile1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								clickFile(taskAttachments.get(0).getFilePath());
							}
						});
						textFile2.setVisibility(View.VISIBLE);
						textFile2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								clickFile(taskAttachments.get(1).getFilePath());
							}
						});
						
						textFile3.setVisibility(View.VISIBLE);
						textFile3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								clickFile(taskAttachments.get(2).getFilePath());
							}
						});
						break;
				}
			}
			
			@Override
			public void onBrokenRules(String uuid) {
				if (!uuid.equals("")) {
					ArrayList<BrokenRule> rules = new ArrayList<>();
					rules.addAll(BrokenRule.paserBrokenRules(uuid));
					String message = "";
					for (int i = 0; i < rules.size(); i++) {
						message += rules.get(i).getRule() + "\n";
					}
					Toast.makeText(DetailTaskActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onMessageError(String uuid) {
				if (!uuid.equals("")) {
					Toast.makeText(DetailTaskActivity.this, uuid, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail() {
				Toast.makeText(DetailTaskActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	// task document
	
	private void getTaskDocument(final String token, String taskId) {
		// The document section is made visible only when at least one document exists. Each row
		// opens its file and then posts a read-history entry stamped with the time of the click.
		final RequestTaskDocumentAPI requestTaskDocumentAPI = new RequestTaskDocumentAPI();
		requestTaskDocumentAPI.getTaskDocument(token, taskId).setTaskDocumentListener(new RequestTaskDocumentAPI.TaskDocumentListener() {
			@Override
			public void onSuccess(String uuid) {
				if (!uuid.equals("")) {
					documentInTaskDetails.addAll(requestTaskDocumentAPI.paserDocumentInTaskDetail(uuid));
					if (documentInTaskDetails.size() > 0) {
						linearDocument.setVisibility(View.VISIBLE);
						taskDocumentAdapterListener = new TaskDocumentAdapter.TaskDocumentAdapterListener() {
							@Override
							public void onClickItem(int potision) {
								DocumentInTaskDetail documentInTaskDetail = documentInTaskDetails.get(potision);
								clickFile(documentInTaskDetail.getAttachmentPath());
								currentDateSend = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());

								// The entry records the document id, its received-document value,
								// the current userId and the click time. The empty first argument
								// is passed as it stands.
								HistoryDocument historyDocument = new HistoryDocument("", documentInTaskDetail.getId(), documentInTaskDetail.getReceivedDocument(), userId, currentDateSend);
								// The history endpoint gets the token with a "bearer " prefix,
								// while every other request in this class passes token unchanged.
								setHistoryRead("bearer " + token, historyDocument);
							}
						};
						TaskDocumentAdapter taskDocumentAdapter = new TaskDocumentAdapter(documentInTaskDetails);
						taskDocumentAdapter.setTaskDocumentAdapterListener(taskDocumentAdapterListener);
						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DetailTaskActivity.this);
						recyclerDocument.setLayoutManager(linearLayoutManager);
						recyclerDocument.setAdapter(taskDocumentAdapter);
					}
				}
			}
			
			@Override
			public void onBrokenRules(String uuid) {
				if (!uuid.equals("")) {
					ArrayList<BrokenRule> rules = new ArrayList<>();
					rules.addAll(BrokenRule.paserBrokenRules(uuid));
					String message = "";
					for (int i = 0; i < rules.size(); i++) {
						message += rules.get(i).getRule() + "\n";
					}
					Toast.makeText(DetailTaskActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onMessageError(String uuid) {
				if (!uuid.equals("")) {
					Toast.makeText(DetailTaskActivity.this, uuid, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail() {
				Toast.makeText(DetailTaskActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Reports that userId has viewed taskId. On a non-empty success it fetches the viewer count
	 * again, so the count includes this user's view.
	 */
	private void viewTaskDetail(String token, String userId, String taskId) {
		
		PutViewTaskDetailAPI putViewTaskDetailAPI = new PutViewTaskDetailAPI();
		putViewTaskDetailAPI.putViewTaskDetailAPI(token, userId, taskId).setViewTaskDetailListener(new PutViewTaskDetailAPI.ViewTaskDetailListener() {
			@Override
			public void onSuccess(String uuid) {
				if (!uuid.equals("")) {
					Log.d(TAG, "success");
					getTaskAssigneeViewDetail();
				}
			}
			
			@Override
			public void onBrokenRules(String uuid) {
				if (!uuid.equals("")) {
					ArrayList<BrokenRule> rules = BrokenRule.paserBrokenRules(uuid);
					String message = "";
					for (int i = 0; i < rules.size(); i++) {
						message += rules.get(i).getRule() + "\n";
					}
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onMessageError(String uuid) {
				if (!uuid.equals("")) {
					Toast.makeText(DetailTaskActivity.this, uuid, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail() {
				Toast.makeText(DetailTaskActivity.this, "Lỗi kết nối với máy chủ", Toast.LENGTH_SHORT).show();
				Log.d(TAG, "Fail to load");
			}
		});
	}
	
	private void clickFile(String path) {
		// path is relative to the server. The absolute URL is the configured base URL followed
		// directly by path, so any separator must already be in one of them.
		String url = Constance.url + path;
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		// ACTION_VIEW lets another app, such as a browser, open the file. If no installed app can
		// handle the URI, startActivity throws ActivityNotFoundException.
		startActivity(i);
	}
	
	// setHistoryRead
	
	private void setHistoryRead(String token, HistoryDocument historyDocument) {
		RequestHistoryDocument requestHistoryDocument = new RequestHistoryDocument();
		requestHistoryDocument.postHistory(token, historyDocument).setDocumentListener(new RequestHistoryDocument.DocumentListener() {
			@Override
			public void onSuccess(String uuid) {
			
			}
			
			@Override
			public void onFail() {
			
			}
		});
	}
}
