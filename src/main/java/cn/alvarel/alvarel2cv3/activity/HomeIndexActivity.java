package cn.alvarel.alvarel2cv3.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.jiang.com.library.ws_ret;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.alvarel.alvarel2cv3.AppManager;
import cn.alvarel.alvarel2cv3.BaseActivity;
import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.adapter.MainPagerAdapter;
import cn.alvarel.alvarel2cv3.fragment.FeatureFragment_;
import cn.alvarel.alvarel2cv3.fragment.LetterFragment_;
import cn.alvarel.alvarel2cv3.fragment.MessageCenterFragment_;
import cn.alvarel.alvarel2cv3.fragment.RecordFragment_;
import cn.alvarel.alvarel2cv3.greenDao.DaoMaster;
import cn.alvarel.alvarel2cv3.greenDao.helper.DBHelper;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Message;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Teacher;
import cn.alvarel.alvarel2cv3.greenDao.update.SQLiteUpdateHelper;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.push.PushHelper;
import cn.alvarel.alvarel2cv3.receiver.SessionReceiver;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.CourseModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.OfflineModel;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.response.SchoolInfoModel;
import cn.alvarel.alvarel2cv3.response.StudentModel;
import cn.alvarel.alvarel2cv3.response.TeacherModel;
import cn.alvarel.alvarel2cv3.service.ShortCutBadgerService;
import cn.alvarel.alvarel2cv3.service.WebSocketService;
import cn.alvarel.alvarel2cv3.utils.CacheUtils;
import cn.alvarel.alvarel2cv3.utils.HttpRequest;
import cn.alvarel.alvarel2cv3.utils.LogUtils;
import cn.alvarel.alvarel2cv3.utils.ToastUtils;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.BottomNavigatorView;
import cn.alvarel.alvarel2cv3.widget.FragmentTabHelper;
import cn.alvarel.alvarel2cv3.widget.LetterAvatarBuilder;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.index_main_layout)
public class HomeIndexActivity extends BaseActivity implements BottomNavigatorView.OnBottomNavigatorViewItemClickListener {

    /**
     * This is static so exitApp() and onDestroy() can stop the same service that startWebSocket()
     * started. It stays null until a WebSocket has been started.
     */
    public static Intent webSocketIntent;

    @ViewById(R.id.bottomNavigatorView)
    BottomNavigatorView bottomNavigator;

    private FragmentTabHelper fragmentTabHelper;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<>();
    private long lastBackPressTime = 0L;
    PersonalModel personalModel;
    private List<TeacherModel.ListEntity> teacherModels = new ArrayList<>();
    private List<Teacher> teachers = new ArrayList<>();
    private ArrayList<Message> messages = new ArrayList<>();
    private DBHelper dbHelper;
    private DaoMaster daoMaster;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog logoutDialog;
    private boolean dialogShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        PushHelper.instance.init();
        startService(new Intent(getApplicationContext(), ShortCutBadgerService.class));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
        }
        loadInitialData();
        Utils.syncCookies(this);
        initFragments();
        // fragmentManager is only assigned inside initFragments(), so initFragments() must run
        // before this line.
        fragmentTabHelper = new FragmentTabHelper(fragmentManager,
                new MainPagerAdapter(fragments), R.id.container);
        fragmentTabHelper.showTab(0);
        // Restoring after showTab(0) lets a saved tab index replace the default first tab when the
        // activity is recreated.
        fragmentTabHelper.restoreState(savedInstanceState);
        handleIntentExtras(getIntent());
        personalModel = Utils.getPersonalInfo(this);
        loginChatAccount(personalModel);
        updateUserProfile(personalModel);
    }

    private void loginChatAccount(PersonalModel personalModel) {
        // Without a chat account, nothing is registered or logged in.
        if (TextUtils.isEmpty(personalModel.getDetails().getEasemob_account())) {
            return;
        }
        // When register_classcard is 1, the chat account is created first and then bound on the
        // server. Login happens only after the bind succeeds.
        if (personalModel.getDetails().getRegister_classcard() == 1) {
            registerEasemob(personalModel.getDetails().getEasemob_account(), "EASEMOB_PASSWORD_PLACEHOLDER");
        } else {
            loginEasemob(personalModel.getDetails().getEasemob_account(), "EASEMOB_PASSWORD_PLACEHOLDER");
        }
    }

    /**
     * Draws a round letter avatar from the first character of username; a null or empty username
     * draws a blank tile.
     */
    private LetterAvatarBuilder buildAvatar(String username, int color) {
        return LetterAvatarBuilder.create()
                .setRound()
                .setTextColor(Color.WHITE)
                .setTextSize(Utils.dipToPx(HomeIndexActivity.this, 20.0F))
                .build()
                .draw(TextUtils.isEmpty(username) ? " " : username.substring(0, 1), color);
    }

    /**
     * This does nothing when the profile has no easemob account, even if a username is passed in.
     */
    private void loginEasemob(final String username, final String password) {
        if (TextUtils.isEmpty(personalModel.getDetails().getEasemob_account())) return;
        EMClient.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.info("HomeIndexActivity=聊天服务器登录成功");
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        LogUtils.info("HomeIndexActivity=聊天服务器登录失败");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    private void registerEasemob(final String username, final String pwd) {

        // createAccount blocks, so it runs on a worker thread and its results are handed back with
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 调用sdk注册方法
                    EMClient.getInstance().createAccount(username, pwd);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // 保存用户名
                            DemoHelper.getInstance().setCurrentUserName(username);
                            bindEasemobAccount(username, pwd);
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            int errorCode = e.getErrorCode();
                            if (errorCode == 2) {
                                ToastUtils.show(bottomNavigator, getResources().getString(R.string.network_anomalies));
                            } else if (errorCode == 203) {
                                ToastUtils.show(bottomNavigator, getResources().getString(R.string.User_already_exists));
                                // Error 203 still goes on to bind, the same as a successful
                                // registration.
                                bindEasemobAccount(username, pwd);
                            } else if (errorCode == 202) {
                                ToastUtils.show(bottomNavigator, getResources().getString(R.string.registration_failed_without_permission));
                            } else if (errorCode == 205) {
                                ToastUtils.show(bottomNavigator, getResources().getString(R.string.illegal_user_name));
                            } else if (errorCode == 4) {
                                ToastUtils.show(bottomNavigator, getResources().getString(R.string.register_exceed_service_limit));
                            } else {
                                ToastUtils.show(bottomNavigator, getResources().getString(R.string.Registration_failed));
                            }
                        }
                    });
                }
            }
        }).start();

    }

    private void bindEasemobAccount(final String username, final String pwd) {
        // Binds the chat username on the server. Success shows a toast and logs in, while failure
        // hides loading and shows the server message.
        HttpRequest.post(this, "/mockjsdata/", "school_public/easemob_bind").addHeader("k12av", "1.1").with(this)
                .addParams("username", username).build().execute(new NormalCallBack() {
            @Override
            public void onSuccess(Object obj) {
                BaseModel<Object> model = (BaseModel<Object>) obj;
                onRegistered(model);
            }

            @Override
            public void onFail(ws_ret wsRet) {
                HomeIndexActivity.this.hideLoading();
                ToastUtils.show(bottomNavigator, wsRet.getMsg());
            }

            public void onRegistered(BaseModel<Object> model) {
                ToastUtils.show(bottomNavigator, getResources().getString(R.string.Registered_successfully));
                loginEasemob(username, pwd);
            }
        });
    }

    private void updateUserProfile(PersonalModel curUser) {
        // The child's entry uses the student's easemob account, name, avatar url and a colour
        // chosen by sex: 0 gives the women colour, any other value the man colour.
        final PersonalModel.DetailsEntity student = Utils.getPersonalInfo(this).getDetails();
        int childColor;
        if (student.getSex() == 0) {
            childColor = getResources().getColor(R.color.no_avatar_women);
        } else {
            childColor = getResources().getColor(R.color.no_avatar_man);
        }
        DemoHelper.getInstance().setChildUserInfo(student.getStudent_easemob_account(),
                student.getName(), Utils.getLoginUser(this).getFile() + student.getAvatar(), buildAvatar(student.getName(), childColor));
        // Starts as the child's colour, and stays that way when identity is not 1, 2 or 3.
        int userColor = childColor;
        String nickName = null;
        switch (curUser.getDetails().getIdentity()) {
            case 1: {
                nickName = "爸爸";
                userColor = getResources().getColor(R.color.no_avatar_man);
            }
            break;
            case 2: {
                nickName = "妈妈";
                userColor = getResources().getColor(R.color.no_avatar_women);
            }
            break;
            case 3: {
                nickName = "亲属";
                userColor = getResources().getColor(R.color.no_avatar_man);
            }
            break;
            default:
                break;
        }
        EaseUser easeUser = DemoHelper.getInstance().getUserProfileManager().getCurrentUserInfo();
        easeUser.setNickname(nickName);

        easeUser.setDrawable(buildAvatar(nickName, userColor));
    }

    private void loadInitialData() {
        loadSchoolInfo();
        loadCourses();
        loadStudentInfo();
    }

    private void loadSchoolInfo() {
        HttpRequest.get(this, "/mockjsdata/", "school_public/school_info").with(this)
                .addHeader("k12av", "1.1")
                .build().execute(new NormalCallBack() {
            @Override
            public void onSuccess(Object obj) {
                BaseModel<SchoolInfoModel> model = (BaseModel<SchoolInfoModel>) obj;
                handleSchoolInfo(model);
            }

            @Override
            public void onNoData(ws_ret wsRet) {
                useDefaultSchoolInfo();
            }

            @Override
            public void onFail(ws_ret wsRet) {
                useDefaultSchoolInfo();
            }

            public void handleSchoolInfo(BaseModel<SchoolInfoModel> value) {
                LogUtils.debug(value.toString());
                // A "全部" entry with id 0 is put at index 0. useDefaultSchoolInfo() builds the same
                // single entry, so the category list always starts with it.
                value.getData().getActivity_category().add(0, new SchoolInfoModel.ActivityCategoryEntity(0, 1, "全部", true));
                saveSchoolInfo(value.getData());
            }
        });
    }

    private void useDefaultSchoolInfo() {
        List<SchoolInfoModel.ActivityCategoryEntity> data = new ArrayList<>();
        data.add(0, new SchoolInfoModel.ActivityCategoryEntity(0, 1, "全部", true));
        SchoolInfoModel schoolInfoModel = new SchoolInfoModel();
        schoolInfoModel.setActivity_category(data);
        saveSchoolInfo(schoolInfoModel);
    }

    private void loadCourses() {
        HttpRequest.get(this, "/mockjsdata/", "school_public/class_course").with(this)
                .addParams("class_id", String.valueOf(Utils.getPersonalInfo(this).getDetails().getClass_id()))
                .addHeader("k12av", "1.1")
                .build().execute(new NormalCallBack() {
            @Override
            public void onSuccess(Object obj) {
                BaseModel<CourseModel> courseModels = (BaseModel<CourseModel>) obj;
                handleCourses(courseModels);
            }

            @Override
            public void onFail(ws_ret wsRet) {
                useDefaultCourses();
            }

            @Override
            public void onNoData(ws_ret wsRet) {
                useDefaultCourses();
            }

            public void handleCourses(BaseModel<CourseModel> value) {
                LogUtils.debug(value.toString());
                // A "全科" entry with id 0 is put at the head of the course list. The fallback list
                // holds only that entry.
                value.getData().getList().add(0, new CourseModel.ListEntity(0, "全科", true));
                saveCourseInfo(value.getData());
            }
        });
    }

    private void useDefaultCourses() {
        List<CourseModel.ListEntity> data = new ArrayList<>();
        data.add(0, new CourseModel.ListEntity(0, "全科", true));
        CourseModel courseModel = new CourseModel();
        courseModel.setList(data);
        saveCourseInfo(courseModel);
    }

    private void loadStudentInfo() {
        HttpRequest.get(this, "/mockjsdata/", "school/setting/student_info")
                .with(this)
                .addParams("student_id", String.valueOf(Utils.getPersonalInfo(this).getDetails().getStudent_id()))
                .addHeader("k12av", "1.1")
                .build().execute(new NormalCallBack() {
            @Override
            public void onSuccess(Object obj) {
                BaseModel<StudentModel> model = (BaseModel<StudentModel>) obj;
                handleStudentInfo(model);
            }

            public void handleStudentInfo(BaseModel<StudentModel> value) {
                // Null data leaves the earlier cached student info in place.
                if (value.getData() == null) return;
                saveStudentInfo(value.getData());
            }

            @Override
            public void onFail(ws_ret wsRet) {

            }
        });
    }

    /**
     * Each save writes both the disk cache and the application-wide copy, under the keys
     * "Course_Info", "School_Info" and "Student_Info".
     */
    private void saveCourseInfo(CourseModel courseModel) {
        CacheUtils.put(this, "Course_Info", courseModel);
        K12Application.getInstance().setCourseInfo(courseModel);
    }

    private void saveSchoolInfo(SchoolInfoModel model) {
        CacheUtils.put(this, "School_Info", model);
        K12Application.getInstance().setSchoolInfo(model);
    }

    private void saveStudentInfo(StudentModel model) {
        CacheUtils.put(this, "Student_Info", model);
        K12Application.getInstance().setStudentInfo(model);
    }

    @AfterViews
    void initViews() {
        if (null != bottomNavigator) {
            bottomNavigator.setImTabHidden(isImConfigMissing());
            bottomNavigator.setOnBottomNavigatorViewItemClickListener(this);
        }
        // This runs after onCreate, so fragmentTabHelper is already built and restored here and
        // its current tab can be mirrored onto the bottom bar.
        selectTab(fragmentTabHelper.getCurrentTab());
        // The database name joins school code, user id and student uid, so each account and child
        // gets its own database file. For example, school "s1", user 7 and student uid 9 give
        // "alvarel_2cs1_7_9".
        SQLiteUpdateHelper helper = new SQLiteUpdateHelper(this, "alvarel_2c" + K12Application.getInstance().getPersonalInfo().getSchool_code() + "_" + K12Application.getInstance().getPersonalInfo().getUser_id() + "_" + K12Application.getInstance().getPersonalInfo().getDetails().getStudent_uid(), null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        dbHelper = DBHelper.getInstance(getApplicationContext());
        loadTeacherList();
    }

    private boolean isImConfigMissing() {
        return TextUtils.isEmpty(Utils.getPersonalInfo(this).getIm_url()) ||
                TextUtils.isEmpty(Utils.getPersonalInfo(this).getIm_server());
    }

    private FeatureFragment_ featureFragment;

    private void initFragments() {
        // featureFragment is kept in a field so refreshUnreadCounts() can refresh its adapter.
        featureFragment = FeatureFragment_.newInstance();
        fragmentManager = getFragmentManager();
        // The order of this list fixes the tab indexes used by showTab, selectTab and the badge
        // positions.
        fragments.add(MessageCenterFragment_.newInstance());
        fragments.add(LetterFragment_.newInstance());
        fragments.add(featureFragment);
        fragments.add(RecordFragment_.newInstance());
    }

    private void loadTeacherList() {
        HttpRequest.get(this, "24/", "im/teacher_list_2c").with(this)
                .addHeader("k12av", "1.1")
                .build().execute(new NormalCallBack() {
            @Override
            public void onSuccess(Object obj) {
                BaseModel<TeacherModel> teacherModelBaseModel = (BaseModel<TeacherModel>) obj;
                handleTeachers(teacherModelBaseModel);
            }

            @Override
            public void onFail(ws_ret wsRet) {

            }

            @Override
            public void onNoData(ws_ret wsRet) {

            }

            public void handleTeachers(BaseModel<TeacherModel> value) {
                // The stored teachers and both in-memory lists are emptied before the refill, so a
                // repeated response replaces the data instead of adding to it.
                dbHelper.deleteAllTeacher();
                if (!teacherModels.isEmpty()) {
                    teacherModels.clear();
                }
                if (!teachers.isEmpty()) {
                    teachers.clear();
                }
                // Each teacher's group entries are joined with a space after every entry. For
                // example, groups ["A","B"] become the identity "A B " with a trailing space, and
                // an empty group list gives "".
                for (int i = 0; i < value.getData().getList().size(); i++) {
                    StringBuffer identify = new StringBuffer();
                    for (int j = 0; j < value.getData().getList().get(i).getGroup().size(); j++) {
                        identify.append(value.getData().getList().get(i).getGroup().get(j)).append(" ");
                    }
                    value.getData().getList().get(i).setIdentity(identify.toString());
                }
                teacherModels.addAll(value.getData().getList());
                saveTeachersToDb();
                // The WebSocket service, and through it the offline message fetch, only starts
                // after the teacher list arrives and only when both IM url and server are set. A
                // failed or empty teacher response never starts it.
                if (!isImConfigMissing()) {
                    startWebSocket();
                }
            }
        });
    }

    private void saveTeachersToDb() {
        if (teacherModels.size() != 0) {
            for (int k = 0; k < teacherModels.size(); k++) {
                Teacher teacherInfo = new Teacher();
                teacherInfo.setUserid(teacherModels.get(k).getUser_id());
                teacherInfo.setName(teacherModels.get(k).getName());
                teacherInfo.setAvatar(teacherModels.get(k).getAvatar());
                teacherInfo.setSex(teacherModels.get(k).getSex());
                teacherInfo.setIdentity(teacherModels.get(k).getIdentity());
                teachers.add(teacherInfo);
            }
        }
        dbHelper.insertTeacher2Table(teachers);
    }

    private void loadOfflineMessages() {
        HttpRequest.messageRequest(this, "/mockjsdata/", "message/getofflineinfo.json").with(this)
                .addParams("is_group", "1")
                .addParams("recid", String.valueOf(Utils.getPersonalInfo(this).getDetails().getStudent_uid()))
                .addParams("school_code", Utils.getRelation(this).getSchool_code())
                .addParams("token", Utils.getRelation(this).getSchool_token())
                .addParams("uid", String.valueOf(Utils.getRelation(this).getUser_id()))
                .addHeader("k12av", "1.1")
                .build().execute(new NormalCallBack() {
            @Override
            public void onSuccess(Object obj) {
                BaseModel<OfflineModel> baseModel = (BaseModel<OfflineModel>) obj;
                handleOfflineMessages(baseModel);
            }

            @Override
            public void onFail(ws_ret wsRet) {

            }

            @Override
            public void onNoData(ws_ret wsRet) {

            }

            // onAfter runs whatever the outcome, so the badge on tab 1 is refreshed from the
            // database even when the fetch fails.
            @Override
            public void onAfter() {
                super.onAfter();
                if (dbHelper.isHaveUnreadNum()) {
                    bottomNavigator.setBadgeVisible(1, true);
                } else {
                    bottomNavigator.setBadgeVisible(1, false);
                }
            }

            public void handleOfflineMessages(BaseModel<OfflineModel> value) {
                if (value != null) {
                    saveOfflineMessages(value);
                }
            }
        });
    }

    private void saveOfflineMessages(BaseModel<OfflineModel> value) {
        String type;
        String sendId;
        int sendType;
        String sid;
        String tid;
        for (int j = 0; j < value.getData().getList().size(); j++) {
            sendId = String.valueOf(value.getData().getList().get(j).getSendid());
            sendType = value.getData().getList().get(j).getSendtype();
            sid = String.valueOf(value.getData().getList().get(j).getSid());
            tid = String.valueOf(value.getData().getList().get(j).getTid());
            for (int k = 0; k < value.getData().getList().get(j).getRecord().size(); k++) {
                type = String.valueOf(value.getData().getList().get(j).getRecord().get(k).getType());
                String msgid = value.getData().getList().get(j).getRecord().get(k).getMsgid();
                Message message = new Message();
                message.setMsgid(msgid);
                message.setContent(value.getData().getList().get(j).getRecord().get(k).getData());
                message.setDate(value.getData().getList().get(j).getRecord().get(k).getCreated());
                message.setIsPlay(false);
                message.setProgress(100);
                message.setIsResend(false);
                message.setIsGroup(1);
                message.setSendType(sendType);
                message.setStatus(1);
                message.setType(type);
                message.setPType(value.getData().getList().get(j).getPtype());
                message.setVoice_length(value.getData().getList().get(j).getRecord().get(k).getVoice_length());
                // With sendType 2 the record counts as sent by this user, so sid is the sender and
                // tid the receiver. Otherwise sendid is the sender and sid the receiver.
                if (sendType == 2) {
                    message.setFromMe(true);
                    message.setSendid(sid);
                    message.setRecid(tid);
                } else {
                    message.setFromMe(false);
                    message.setSendid(sendId);
                    // A sid of 0 means the record carries no receiver, so the current student's
                    // uid is used instead.
                    if (value.getData().getList().get(j).getSid() == 0)
                        message.setRecid(String.valueOf(Utils.getPersonalInfo(this).getDetails().getStudent_uid()));
                    else {
                        message.setRecid(sid);
                    }
                }
                // Only type "3" records can stay unread. An existing row keeps its stored read
                // flag, and a record not yet in the database starts at 0. Every other type is
                // stored as read (1).
                if ("3".equals(type)) {
                    Message messageFromId = DBHelper.getInstance(this).getMessageById(msgid);
                    if (messageFromId != null) {
                        message.setIsRead(messageFromId.getIsRead());
                    } else {
                        message.setIsRead(0);
                    }
                } else {
                    message.setIsRead(1);
                }
                // messages is a field and is not emptied here, so earlier records stay in it. The
                // msgid check before inserting keeps them from being stored twice.
                messages.add(message);
            }
        }
        if (messages.size() > 0) {
            EventBus.getDefault().post(new MessageEvent(10013));
            // Records are sorted by date in ascending order so the oldest is inserted first.
            List<Message> messagesOrderByDate = sortMessagesByDate(messages);
            for (int k = 0; k < messagesOrderByDate.size(); k++) {
                if (!dbHelper.isHaveMsgId(messagesOrderByDate.get(k).getMsgid())) {
                    dbHelper.insertMessage2Table(messagesOrderByDate.get(k));
                }
            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list. Each date must parse as a long, or
     * parseLong throws NumberFormatException.
     */
    private List<Message> sortMessagesByDate(ArrayList<Message> messageList) {
        Collections.sort(messageList, new Comparator<Message>() {

            @Override
            public int compare(Message lhs, Message rhs) {
                Long time1 = Long.parseLong(lhs.getDate());
                Long time2 = Long.parseLong(rhs.getDate());
                if (time1 > time2) {
                    return 1;
                } else if (time1.equals(time2)) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return messageList;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        // super is not called and false is returned, so back never finishes this activity by
        // itself. Only exitApp() leaves.
        return false;
    }

    private void exitApp() {
        // Exiting takes a second back press within 2000 ms. For example, presses at t and t+1500
        // exit, while presses at t and t+2500 show the hint again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.show(bottomNavigator, getResources().getString(R.string.index_exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            try {
                stopService(webSocketIntent);
                WebSocketService.closeConnection(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AppManager.getInstance().exitAll(this);
            }
        }
    }

    private void startWebSocket() {
        // The intent is also handed to AppManager before the service starts.
        webSocketIntent = new Intent(this, WebSocketService.class);
        AppManager.setServiceIntent(webSocketIntent);
        startService(webSocketIntent);
        loadOfflineMessages();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverEventBus(MessageEvent event) {
        switch (event.getCode()) {
            case 10004:
                // The badge on tab 1 is not shown while SocketContactActivity_ is the top
                // activity.
                if (!Utils.getTopActivityName(this).equals("SocketContactActivity_")) {
                    bottomNavigator.setBadgeVisible(1, true);
                }
                break;
            case 10005:
                bottomNavigator.setBadgeVisible(1, false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitLoginCode(Integer code) {
        // Only an Integer event equal to 403 opens LoginOutActivity_. Other values are ignored.
        if (code.intValue() == 403) {
            LoginOutActivity_.intentBuilder(this).start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 104 matches the storage request made in onCreate. A denial only shows a warning, and an
        // empty result array shows nothing.
        if (requestCode == 104) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showWarning(bottomNavigator, "权限被禁止,可能会造成部分功能无法使用,可在设置->权限管理中重新开启该权限");
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The WebSocket service is stopped with this activity, and so is the EventBus
        // subscription.
        if (webSocketIntent != null) {
            stopService(webSocketIntent);
        }
        EventBus.getDefault().unregister(this);
        if (dialogBuilder != null) {
            logoutDialog.dismiss();
            dialogBuilder = null;
            dialogShowing = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentTabHelper.saveState(outState);
    }

    @Override
    public void onItemClick(int position, View itemView) {
        selectTab(position);
    }

    private void selectTab(int position) {
        fragmentTabHelper.selectTab(position);
        bottomNavigator.selectItem(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat listener is registered only between onResume and onPause, and the counts are
        // refreshed on each resume to catch messages missed while paused.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshUnreadCounts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                DemoHelper.getInstance().getNotifier().vibrateAndPlayTone(message);
            }
            refreshUnreadCounts();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshUnreadCounts();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshUnreadCounts();
        }
    };


    public void refreshUnreadCounts() {
        // Posting to the view runs the badge and adapter update on the UI thread, whichever thread
        // called this.
        bottomNavigator.post(new Runnable() {
            @Override
            public void run() {
                // The badge on tab 2 follows the unread total for the student's easemob account.
                if (DemoHelper.getUnreadMsgCountTotal(Utils.getPersonalInfo(HomeIndexActivity.this).getDetails().getStudent_easemob_account()) > 0) {
                    bottomNavigator.setBadgeVisible(2, true);
                } else {
                    bottomNavigator.setBadgeVisible(2, false);
                }
                featureFragment.refreshAdapter();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentExtras(intent);
    }

    private void handleIntentExtras(Intent intent) {
        EMLog.e("HomeIndexActivity","showExceptionDialogFromIntent");
        // dialogShowing keeps a second logout dialog from opening while one is up. The kicked
        // flags skip that check and go straight to the login screen.
        if (!dialogShowing && intent.getBooleanExtra("conflict", false)) {
            showLogoutDialog("conflict");
        } else if (!dialogShowing && intent.getBooleanExtra("account_removed", false)) {
            showLogoutDialog("account_removed");
        } else if (!dialogShowing && intent.getBooleanExtra("user_forbidden", false)) {
            showLogoutDialog("user_forbidden");
        }else if (intent.getBooleanExtra("kicked_by_change_password", false) || intent.getBooleanExtra("kicked_by_another_device", false)) {
            finish();
            startActivity(new Intent(this, com.hyphenate.chatuidemo.ui.LoginActivity.class));
        }
    }

    private void showLogoutDialog(String type) {
        // The flag is set before logging out, so an intent arriving during the dialog is ignored.
        dialogShowing = true;
        DemoHelper.getInstance().logout(false, null);
        String title = getResources().getString(R.string.Logoff_notification);
        if (!HomeIndexActivity.this.isFinishing()) {
            try {
                if (dialogBuilder == null){
                    dialogBuilder = new AlertDialog.Builder(this);
                }
                dialogBuilder.setTitle(title);
                dialogBuilder.setMessage(getLogoutMessageId(type));
                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the builder and the flag lets a later intent show the dialog
                        // again.
                        dialog.dismiss();
                        dialogBuilder = null;
                        dialogShowing = false;
                        finish();
                        Utils.registerPush(HomeIndexActivity.this);
                        // With a valid session, every activity is closed, the cache is cleared and
                        // login starts as a fresh task. Otherwise only the cache is cleared.
                        if (SessionReceiver.isSessionValid()) {
                            if (K12Application.appContext != null) {
                                AppManager.getInstance().exitAll(K12Application.appContext);
                                CacheUtils.clear(K12Application.appContext.getApplicationContext());
                                LoginActivity_.intentBuilder(K12Application.appContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                            }
                        } else {
                            CacheUtils.clear(K12Application.appContext);
                        }
                    }
                });
                // The dialog cannot be cancelled, so OK is the only way out and its cleanup always
                // runs.
                dialogBuilder.setCancelable(false);
                logoutDialog = dialogBuilder.create();
                logoutDialog.show();
            } catch (Exception e) {
                EMLog.e("HomeIndexActivity", "---------color conflictBuilder error" + e.getMessage());
            }
        }
    }

    /**
     * Maps a logout type to its message. Any unknown type falls back to Network_error.
     */
    private int getLogoutMessageId(String type) {
        if (type.equals("conflict")) {
            return R.string.connect_conflict;
        } else if (type.equals("account_removed")) {
            return R.string.em_user_remove;
        } else if (type.equals("user_forbidden")) {
            return R.string.user_forbidden;
        }
        return R.string.Network_error;
    }

}
