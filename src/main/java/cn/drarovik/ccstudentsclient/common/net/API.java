/*
 * Declares the client's HTTP endpoints as a Retrofit interface. Each method binds a fixed server
 * path to a call whose reply arrives through an RxJava Observable. The newgame-service methods
 * mostly send form fields or query parameters and unwrap their reply into NewResponse. The
 * newhp-service and dataCenter-service methods post one serialized body object, usually a
 * RequestBody or RequestBodyEncrypt, and unwrap into Response. The interface holds no state: the
 * Retrofit instance that implements it supplies the base URL, converters and call adapter, so path
 * resolution and encoding depend on that setup. Several paths are bound to more than one method
 * with different request or reply types.
 */
package cn.drarovik.ccstudentsclient.common.net;

import cn.drarovik.ccstudentsclient.business.bean.AdvanceMainBean;
import cn.drarovik.ccstudentsclient.business.bean.ChallengeBean;
import cn.drarovik.ccstudentsclient.business.bean.ChallengeClassBean;
import cn.drarovik.ccstudentsclient.business.bean.ChallengeMoreBean;
import cn.drarovik.ccstudentsclient.business.bean.ChallengePartnerBean;
import cn.drarovik.ccstudentsclient.business.bean.ChallengeResultBean;
import cn.drarovik.ccstudentsclient.business.bean.ChangeBookBean;
import cn.drarovik.ccstudentsclient.business.bean.ChargingFunctionCut;
import cn.drarovik.ccstudentsclient.business.bean.ClassGroupBean;
import cn.drarovik.ccstudentsclient.business.bean.ClassMemberBean;
import cn.drarovik.ccstudentsclient.business.bean.ClassMessageBean;
import cn.drarovik.ccstudentsclient.business.bean.ClassRankBean;
import cn.drarovik.ccstudentsclient.business.bean.ClassmateBean;
import cn.drarovik.ccstudentsclient.business.bean.ClassmateSocreBean;
import cn.drarovik.ccstudentsclient.business.bean.CommentDetailBean;
import cn.drarovik.ccstudentsclient.business.bean.CommentParticularsBean;
import cn.drarovik.ccstudentsclient.business.bean.Commentbean;
import cn.drarovik.ccstudentsclient.business.bean.ConsumeVirtuaBean;
import cn.drarovik.ccstudentsclient.business.bean.ContentListBean;
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean;
import cn.drarovik.ccstudentsclient.business.bean.CourseListenBean;
import cn.drarovik.ccstudentsclient.business.bean.CurLearningBean;
import cn.drarovik.ccstudentsclient.business.bean.EBookPackageRankingList;
import cn.drarovik.ccstudentsclient.business.bean.EnergyBean;
import cn.drarovik.ccstudentsclient.business.bean.ErrorBookBean;
import cn.drarovik.ccstudentsclient.business.bean.ErrorMainBean;
import cn.drarovik.ccstudentsclient.business.bean.ErrorRate;
import cn.drarovik.ccstudentsclient.business.bean.ExchangeListBean;
import cn.drarovik.ccstudentsclient.business.bean.ExchangeResultBean;
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean;
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean2;
import cn.drarovik.ccstudentsclient.business.bean.ExerciseErrorDateBean;
import cn.drarovik.ccstudentsclient.business.bean.EyeTimeBean;
import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean;
import cn.drarovik.ccstudentsclient.business.bean.GroupRank;
import cn.drarovik.ccstudentsclient.business.bean.HasNewPageBean;
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkHistory;
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkListBean;
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkPackageBean;
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean;
import cn.drarovik.ccstudentsclient.business.bean.HomeworkResult;
import cn.drarovik.ccstudentsclient.business.bean.JXTShareBean;
import cn.drarovik.ccstudentsclient.business.bean.KnowLedgeBean;
import cn.drarovik.ccstudentsclient.business.bean.KnowledgeSearchBean;
import cn.drarovik.ccstudentsclient.business.bean.ListenContentBean;
import cn.drarovik.ccstudentsclient.business.bean.ListenTaskBean;
import cn.drarovik.ccstudentsclient.business.bean.MainBean2;
import cn.drarovik.ccstudentsclient.business.bean.MediaSubmitBean;
import cn.drarovik.ccstudentsclient.business.bean.MyFollowReadingBean;
import cn.drarovik.ccstudentsclient.business.bean.NewWordBean;
import cn.drarovik.ccstudentsclient.business.bean.NextQuestionBean;
import cn.drarovik.ccstudentsclient.business.bean.OralResultBean;
import cn.drarovik.ccstudentsclient.business.bean.OralShareBean;
import cn.drarovik.ccstudentsclient.business.bean.OralTextRequestBody;
import cn.drarovik.ccstudentsclient.business.bean.PackageInfoPerformBean;
import cn.drarovik.ccstudentsclient.business.bean.PackageInfoRecordBean;
import cn.drarovik.ccstudentsclient.business.bean.PerformPackageListBean;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookListBean;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitListBean;
import cn.drarovik.ccstudentsclient.business.bean.PointRequest;
import cn.drarovik.ccstudentsclient.business.bean.RecordPackageListBean;
import cn.drarovik.ccstudentsclient.business.bean.RefreshHomeBean;
import cn.drarovik.ccstudentsclient.business.bean.RewardListBean;
import cn.drarovik.ccstudentsclient.business.bean.SaveStagePracticeBean;
import cn.drarovik.ccstudentsclient.business.bean.SchoolExchangeBean;
import cn.drarovik.ccstudentsclient.business.bean.SearchBookBean;
import cn.drarovik.ccstudentsclient.business.bean.ShowNormalHomeWorkBean;
import cn.drarovik.ccstudentsclient.business.bean.ShowTaskBean;
import cn.drarovik.ccstudentsclient.business.bean.SignBean;
import cn.drarovik.ccstudentsclient.business.bean.StagesInfo;
import cn.drarovik.ccstudentsclient.business.bean.StudyCardBean;
import cn.drarovik.ccstudentsclient.business.bean.StudyExcelBean;
import cn.drarovik.ccstudentsclient.business.bean.SwitchClassBean;
import cn.drarovik.ccstudentsclient.business.bean.SwitchWeek;
import cn.drarovik.ccstudentsclient.business.bean.SysMessageBean;
import cn.drarovik.ccstudentsclient.business.bean.TaskHistoryBean;
import cn.drarovik.ccstudentsclient.business.bean.TaskListBean;
import cn.drarovik.ccstudentsclient.business.bean.TaskWord;
import cn.drarovik.ccstudentsclient.business.bean.TeachOneselfBookListBean;
import cn.drarovik.ccstudentsclient.business.bean.TheatreResourceBean;
import cn.drarovik.ccstudentsclient.business.bean.UnitWordBean;
import cn.drarovik.ccstudentsclient.business.bean.UpExaminationBean;
import cn.drarovik.ccstudentsclient.business.bean.UserNameListBean;
import cn.drarovik.ccstudentsclient.business.bean.ValidState;
import cn.drarovik.ccstudentsclient.business.bean.VersionUpdateBean;
import cn.drarovik.ccstudentsclient.business.bean.VisitorData;
import cn.drarovik.ccstudentsclient.business.bean.VocabularyDateBean;
import cn.drarovik.ccstudentsclient.business.bean.WeekChangeBean;
import cn.drarovik.ccstudentsclient.business.bean.WordBookBean;
import cn.drarovik.ccstudentsclient.business.bean.WordBookUnitBean;
import cn.drarovik.ccstudentsclient.business.bean.WordForMeBean;
import cn.drarovik.ccstudentsclient.business.bean.WordQuestionsBean;
import cn.drarovik.ccstudentsclient.business.bean.WriteWorkResultBean;
import cn.drarovik.ccstudentsclient.business.bean.WriteWorkSubmitType;
import cn.drarovik.ccstudentsclient.business.bean.WrittenHomeWork;
import cn.drarovik.ccstudentsclient.business.bean.XunkeBean;
import cn.drarovik.ccstudentsclient.business.bean.ZanBean;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceBookBean;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceBookDetailBean;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceHomeBean;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceLearnPracticing;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvancePathBean;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceRankBean;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceWordListBean;
import cn.drarovik.ccstudentsclient.business.newadvance.CommitExaminationBean;
import cn.drarovik.ccstudentsclient.business.newadvance.RankClassListBean;
import cn.drarovik.ccstudentsclient.business.zx.QiNiuBean;
import cn.drarovik.ccstudentsclient.business.zx.RenewalBook;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime from these annotations, so each method needs
 * exactly one HTTP method annotation. Returning Observable works only if the Retrofit instance has
 * an RxJava 1 call adapter registered. Calling a method sends nothing yet: the request goes out
 * when the returned Observable is subscribed, and each further subscription sends it again.
 */
public interface API {

    //领取能量
    @POST("/newhp-service/power/v1/getRecordCcpower.do")
    Observable<Response<EnergyBean>> getEnergy(@Body RequestBody requestBody);

    //打卡
    @FormUrlEncoded
    @POST("/newgame-service/commitExaminationV2")
    Observable<NewResponse<CommitExaminationBean>> commitExamination(
            @Field("bookId") String bookId,
            @Field("wordBookId") String wordBookId,
            @Field("userId") String userId,
            @Field("bigLevelId") String bigLevelId,
            @Field("mode") String mode,
            @Field("smallLevelId") String smallLevelId,
            @Field("type") String type,
            @Field("questionNum") String questionNum,
            @Field("pass") String pass,
            @Field("examinationId") String examinationId,
            @Field("overTime") String overTime);

    /**
     * Posts six form fields, all typed as String, so the caller formats seqNo and the level ids
     * itself. Retrofit leaves out any field whose argument is null, so a missing id drops that key
     * from the form rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("/newgame-service/wordConfirm")
    Observable<NewResponse<AdvanceWordListBean>> wordConfirm(
            @Field("wordBookId") String wordBookId,
            @Field("bigLevelId") String bigLevelId,
            @Field("seqNo") String seqNo,
            @Field("smallLevelId") String smallLevelId,
            @Field("userId") String userId,
            @Field("type") String type);

    //练习结果
    @FormUrlEncoded
    @POST("/newgame-service/commitQuestionV2")
    Observable<NewResponse<String>> commitQuestion(
            @Field("examinationQuestionId") String examinationQuestionId,
            @Field("isRight") String isRight,
            @Field("answer") String answer,
            @Field("myAnswer") String myAnswer,
            @Field("userId") String userId,
            @Field("bookId") String bookId,
            @Field("questionId") String question,
            @Field("type") String type,
            @Field("examinationId") String examinationId);

    @FormUrlEncoded
    @POST("/newgame-service/customsPassIndex")
    Observable<NewResponse<AdvanceHomeBean>> customsPassIndex(
            @Field("userId") String userId);


    /**
     * A GET, so the four arguments are appended to the URL as query parameters instead of a body.
     * The int page values are written as decimal text: pageNum 2 and pageSize 20 become
     * pageNum=2&pageSize=20. A null userId or wordBookId is dropped from the query string.
     */
    @GET("/newgame-service/selectWordBookByPage")
    Observable<NewResponse<AdvanceBookBean>> selectWordBookByPage(
            @Query("userId") String userId,
            @Query("wordBookId") String wordBookId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Sends only the user and word book ids as query parameters, with no paging, and unwraps a
     * single AdvanceBookDetailBean.
     */
    @GET("/newgame-service/wordBookParticulars")
    Observable<NewResponse<AdvanceBookDetailBean>> wordBookParticulars(
            @Query("userId") String userId,
            @Query("wordBookId") String wordBookId);

    /**
     * Form post of the user and word book ids that returns one AdvancePathBean.
     * ChangeCheckpointList adds a seqNo to the same shape, and ChangeCheckpointListMore takes a
     * PointRequest body and returns a list of these beans.
     */
    @FormUrlEncoded
    @POST("/newgame-service/selectCheckpointList")
    Observable<NewResponse<AdvancePathBean>> selectCheckpointList(
            @Field("userId") String userId,
            @Field("wordBookId") String wordBookId);

    /**
     * The wire key is seqNo even though the Java parameter is named page. Retrofit uses only the
     * annotation value, so renaming the parameter changes nothing on the wire. The int is sent as
     * its decimal text, e.g. 3 becomes seqNo=3.
     */
    @FormUrlEncoded
    @POST("/newgame-service/ChangeCheckpointList")
    Observable<NewResponse<AdvancePathBean>> ChangeCheckpointList(
            @Field("userId") String userId,
            @Field("wordBookId") String wordBookId,
            @Field("seqNo") int page);

    /**
     * Unlike its form-encoded neighbours, this method posts a whole serialized PointRequest and
     * expects a List of AdvancePathBean, so the converter must handle both the object and the
     * generic list type. A null body makes Retrofit throw instead of sending anything.
     */
    @POST("/newgame-service/ChangeCheckpointListMore")
    Observable<NewResponse<List<AdvancePathBean>>> ChangeCheckpointListMore(@Body PointRequest pointRequest);

    //换单词书
    @FormUrlEncoded
    @POST("/newgame-service/changeWordBook")
    Observable<NewResponse<String>> changeWordBook(
            @Field("userId") String userId,
            @Field("wordBookId") String wordBookId);

    //学前测
    @FormUrlEncoded
    @POST("/newgame-service/teachingTestingV3")
    Observable<NewResponse<String>> teachingTesting(
            @Field("wordBookId") String wordBookId,
            @Field("userId") String userId,
            @Field("bigLevelId") String bigLevelId,
            @Field("smallLevelId") String smallLevelId,
            @Field("questionNum") String num);

    //加强练习
    @FormUrlEncoded
    @POST("/newgame-service/learningAndPracticingV2")
    Observable<NewResponse<AdvanceLearnPracticing>> learningAndPracticing(
            @Field("wordBookId") String wordBookId,
            @Field("userId") String userId,
            @Field("bigLevelId") String bigLevelId,
            @Field("smallLevelId") String smallLevelId,
            @Field("trainWay") String trainWay,
            @Field("questionNum") String questionNum);

    //巩固练习
    @POST("/newgame-service/strengthenWord")
    Observable<NewResponse<List<TaskWord>>> strengthenWord(@Body RequestBody requestBody);

    /**
     * GET with a single userId query parameter. The payload is a list of RankClassListBean, so an
     * empty list is a possible reply distinct from a failed call.
     */
    @GET("/newgame-service/inviteuserclasslist")
    Observable<NewResponse<List<RankClassListBean>>> inviteuserclasslist(@Query("userId") String userId);

    /**
     * GET with classId and userId as query parameters. Unlike inviteuserclasslist, it unwraps one
     * AdvanceRankBean rather than a list.
     */
    @GET("/newgame-service/gameuserclassranking")
    Observable<NewResponse<AdvanceRankBean>> gameuserclassranking(
            @Query("classId") String classId,
            @Query("userId") String userId);

    //获取查看评论列表
    @POST("/newhp-service/classroom/v1/findHistoryComments.do")
    Observable<Response<Commentbean>> findHistoryComments(@Body RequestBody requestBody);

    //点赞
    @POST("/newhp-service/teaching/v1/upvote.do")
    Observable<Response<ZanBean>> upvote(@Body RequestBody requestBody);

    //发表评论
    @POST("/newhp-service/teaching/v1/publishComment.do")
    Observable<Response<String>> publishComment(@Body RequestBody requestBody);

    //获取学生信息
    @POST("/newhp-service/user/v2/findUserMessage.do")
    Observable<Response<String>> findUserMessage(@Body RequestBody requestBody);

    //首页
    @POST("/newhp-service/index/v1/indexMessage/v5.do")
    Observable<Response<MainBean2>> indexMessage(@Body RequestBody requestBody);

    //签到
    @POST("/newhp-service/teaching/v2/signInV3.do")
    Observable<Response<SignBean>> signIn(@Body RequestBody requestBody);

    /**
     * Takes RequestBodyEncrypt instead of RequestBody, as do logout and the password, verification
     * code and login calls further down. Callers must build that wrapper type for these paths; the
     * plain RequestBody will not compile here.
     */
    @POST("/newhp-service/user/v1/recordUserOnlineTime.do")
    Observable<Response<String>> recordUserOnlineTime(@Body RequestBodyEncrypt requestBody);

    /**
     * Also takes RequestBodyEncrypt. The reply payload is typed only as String, so no bean
     * describes the logout result.
     */
    @POST("/newhp-service/user/v1/logout.do")
    Observable<Response<String>> logout(@Body RequestBodyEncrypt requestBody);


    //作业列表
    @POST("/newhp-service/classwork/v2/classWorkDetailsList.do")
    Observable<Response<List<HomeworkBean>>> homeworkList(@Body RequestBody requestBody);

    /**
     * Posts to teaching/v1/taskListV2.do, separate from the classwork homework list above it. It
     * unwraps one HomeWorkListBean instead of a List of HomeworkBean.
     */
    @POST("/newhp-service/teaching/v1/taskListV2.do")
    Observable<Response<HomeWorkListBean>> taskList(@Body RequestBody requestBody);

    //获取作业包
    @POST("/newhp-service/classwork/v2/classWorkPackageList.do")
    Observable<Response<HomeWorkPackageBean>> workPackageList(@Body RequestBody requestBody);

    //点击作业
    @POST("/newhp-service/teaching/v2/getExercisesV3.do")
    Observable<Response<String>> getExercises(@Body RequestBody requestBody);

    //查询单词学习书及单元
    @POST("/newhp-service/teaching/v1/getBookVocabularyByPage.do")
    Observable<Response<UnitWordBean>> getBookVocabularyByPage(@Body RequestBody requestBody);

    //查询学期
    @POST("/newhp-service/teaching/v1/searchTerm.do")
    Observable<Response<UnitWordBean>> searchTerm(@Body RequestBody requestBody);


    //修改班级
    @POST("/newhp-service/teaching/v1/changeClass.do")
    Observable<Response<SwitchClassBean>> changeClass(@Body RequestBody requestBody);

    /**
     * The reply payload is typed as String, so whatever the server returns for leaving a class is
     * not bound to a bean.
     */
    @POST("/newhp-service/teaching/v1/leaveClass.do")
    Observable<Response<String>> leaveClass(@Body RequestBody requestBody);

    /**
     * Unwraps ClassGroupBean, while getClassStudentList below unwraps ClassMemberBean. Both take
     * an opaque RequestBody, so which identifiers go in depends on how the caller builds it.
     */
    @POST("/newhp-service/teaching/v1/getClassMembersAndGroups.do")
    Observable<Response<ClassGroupBean>> getClassMembersAndGroups(@Body RequestBody requestBody);

    /**
     * Same body style as getClassMembersAndGroups, but a different path and reply bean.
     */
    @POST("/newhp-service/teaching/v1/getClassStudentList.do")
    Observable<Response<ClassMemberBean>> getClassStudentList(@Body RequestBody requestBody);

    //修改课程
    @POST("/newhp-service/teaching/v2/changeCourseV2.do")
    Observable<Response<ChangeBookBean>> changeCourse(@Body RequestBody requestBody);

    //修改周次
    @POST("/newhp-service/teaching/v2/getChangeWeekV2.do")
    Observable<Response<SwitchWeek>> getChangeWeek(@Body RequestBody requestBody);

    //获取低年级向高年级挑战的对手
    @POST("/newhp-service/teaching/v1/getOpponent.do")
    Observable<Response<ChallengeClassBean>> getOpponent(@Body RequestBody requestBody);

    //点击挑战条的学生记录
    @POST("/newhp-service/teaching/v1/getChallengeParticulars.do")
    Observable<Response<ChallengeResultBean>> getChallengeParticulars(@Body RequestBody requestBody);

    //获取对手
    @POST("/newhp-service/challenge/v1/getChallengeStudentOpponentV2.do")
    Observable<Response<ChallengePartnerBean>> getChallengeStudentOpponent(@Body RequestBody requestBody);

    //获取当前班级信息
    @POST("/newhp-service/challenge/v1/getChallengeBook.do")
    Observable<Response<CourseListBean>> getChallengeBook(@Body RequestBody requestBody);

    //获取挑战周次
    @POST("/newhp-service/teaching/v1/getChallengeBookWeek.do")
    Observable<Response<SwitchWeek>> getChallengeBookWeek(@Body RequestBody requestBody);

    //获取挑战单词
    @POST("/newhp-service/teaching/v2/getExercisesV3.do")
    Observable<Response<ExerciseBean>> getChallengeExercises(@Body RequestBody requestBody);

    //通关挑战
    @POST("/newhp-service/teaching/v1/getChallengeWin.do")
    Observable<Response<ChallengeBean>> getChallengeWin(@Body RequestBody requestBody);

    /**
     * There are no query or field parameters, so any paging values must travel inside the
     * RequestBody. The keys they use are set wherever that body is built.
     */
    @POST("/newhp-service/teaching/v1/challengeByPage.do")
    Observable<Response<ChallengeMoreBean>> challengeByPage(@Body RequestBody requestBody);

    //结束挑战
    @POST("/newhp-service/teaching/v1/abandonChallenge.do")
    Observable<Response> abandonChallenge(@Body RequestBody requestBody);

    /**
     * Targets dataCenter-service rather than newhp-service but still unwraps into the same
     * Response wrapper. Both services are reached through the one base URL host, because the path
     * starts with a slash.
     */
    @POST("/dataCenter-service/manage/v2/findStagesInfo.do")
    Observable<Response<StagesInfo>> findStagesInfo(@Body RequestBody requestBody);

    /**
     * Another dataCenter-service post. The reply is unwrapped into SaveStagePracticeBean inside
     * Response.
     */
    @POST("/dataCenter-service/manage/v2/saveStagePractice.do")
    Observable<Response<SaveStagePracticeBean>> saveStagePractice(@Body RequestBody requestBody);

    //获取观课帐号
    @POST("/newhp-service/visitor/v1/visitor.do")
    Observable<Response<VisitorData>> getVisitorData(@Body RequestBody requestBody);


    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path
     * instead of the host root, unlike the slash-prefixed paths here. The two agree only when the
     * base URL has no path of its own. It also targets getChallengeStudentOpponent.do, not the V2
     * path used by getChallengeStudentOpponent, though both unwrap ChallengePartnerBean.
     */
    @POST("newhp-service/challenge/v1/getChallengeStudentOpponent.do")
    Observable<Response<ChallengePartnerBean>> getStudentOpponent(@Body RequestBody requestBody);

    /**
     * Posts to classroom teachParticularsByDay. Any day selection must be inside the RequestBody,
     * since no other parameter exists.
     */
    @POST("/newhp-service/classroom/v1/teachParticularsByDay.do")
    Observable<Response<CommentDetailBean>> teachParticularsByDay(@Body RequestBody requestBody);

    /**
     * The Java method name differs from the path it posts to, studentClassRank.do. Search by path
     * when tracing server behaviour.
     */
    @POST("/newhp-service/classroom/v1/studentClassRank.do")
    Observable<Response<ClassRankBean>> integralRank(@Body RequestBody requestBody);

    /**
     * Unwraps CommentParticularsBean from the classroom commentParticulars path.
     */
    @POST("/newhp-service/classroom/v1/commentParticulars.do")
    Observable<Response<CommentParticularsBean>> commentParticulars(@Body RequestBody requestBody);

    /**
     * Unwraps a GroupRank bean from the classroom group rank path.
     */
    @POST("/newhp-service/classroom/v1/selectClassGroupRank.do")
    Observable<Response<GroupRank>> selectClassGroupRank(@Body RequestBody requestBody);

    /**
     * Same path, request and reply as getEnergy.
     */
    @POST("/newhp-service/power/v1/getRecordCcpower.do")
    Observable<Response<EnergyBean>> getRecordCcpower(@Body RequestBody requestBody);

    /**
     * Returns WriteWorkSubmitType from classwork v2 submittype.do.
     */
    @POST("/newhp-service/classwork/v2/submittype.do")
    Observable<Response<WriteWorkSubmitType>> submittype(@Body RequestBody requestBody);

    /**
     * Uses the classTask v1 service and unwraps a WrittenHomeWork bean.
     */
    @POST("/newhp-service/classTask/v1/getWrittenWork.do")
    Observable<Response<WrittenHomeWork>> getWrittenWork(@Body RequestBody requestBody);

    /**
     * Unwraps WriteWorkResultBean. The results are written by savePaperResult further down, which
     * posts to a different path.
     */
    @POST("/newhp-service/classwork/v2/paperresult.do")
    Observable<Response<WriteWorkResultBean>> paperresult(@Body RequestBody requestBody);

    //获取自主课程
    @POST("/newhp-service/teachoneself/v1/getTeachOneselfBookWeekList.do")
    Observable<Response<List<CourseListBean.PlanListBean>>> getTeachOneselfBookWeekList(@Body RequestBody requestBody);

    //获取自主课
    @POST("/newhp-service/teachoneself/v1/getTeachOneselfBookList.do")
    Observable<Response<TeachOneselfBookListBean>> getTeachOneselfBookList(@Body RequestBody requestBody);

    //获取小同桌记录
    @POST("/newhp-service/classTask/v1/getClassmateTask.do")
    Observable<Response<ClassmateSocreBean>> getClassmateTask(@Body RequestBody requestBody);

    /**
     * Any date filter must travel inside the RequestBody, since no other parameter exists. The
     * payload is a single TaskHistoryBean.
     */
    @POST("/newhp-service/classTask/v1/getTaskHistoryListByDate.do")
    Observable<Response<TaskHistoryBean>> getTaskHistoryListByDate(@Body RequestBody requestBody);

    /**
     * Unwraps ShowTaskBean from the multimedia task history path.
     */
    @POST("/newhp-service/classTask/v1/historyMultimediaTaskResult.do")
    Observable<Response<ShowTaskBean>> historyMultimediaTaskResult(@Body RequestBody requestBody);

    /**
     * Unwraps ShowNormalHomeWorkBean from ordinaryTaskResult.do. Its V2 path is bound to
     * getHomeworkResult just below with a different reply bean, so the two must not be swapped.
     */
    @POST("/newhp-service/classTask/v1/ordinaryTaskResult.do")
    Observable<Response<ShowNormalHomeWorkBean>> ordinaryTaskResult(@Body RequestBody requestBody);

    /**
     * Posts to ordinaryTaskResultV2.do but unwraps HomeworkResult, not the ShowNormalHomeWorkBean
     * of the unversioned path.
     */
    @POST("/newhp-service/classTask/v1/ordinaryTaskResultV2.do")
    Observable<Response<HomeworkResult>> getHomeworkResult(@Body RequestBody requestBody);

    /**
     * Unwraps ClassMessageBean from the class message list path.
     */
    @POST("/newhp-service/classmessage/v1/getClassMessageList.do")
    Observable<Response<ClassMessageBean>> getClassMessages(@Body RequestBody requestBody);

    /**
     * Unwraps ErrorMainBean. createErrorQuestionExamination below returns the same bean type from
     * another path.
     */
    @POST("/newhp-service/teaching/v3/errorQuertionIndex.do")
    Observable<Response<ErrorMainBean>> errorQuertionIndex(@Body RequestBody requestBody);

    /**
     * Like getStudentOpponent, this path lacks a leading slash, so it is resolved against the base
     * URL's path rather than the host root.
     */
    @POST("newhp-service/teaching/v3/createErrorQuestionExamination.do")
    Observable<Response<ErrorMainBean>> createErrorQuestionExamination(@Body RequestBody requestBody);

    /**
     * The method name does not match the path, errorQuertionParticulars.do under v3.
     * errorQuertionParticulars at the end of this interface posts to the V2 path and gets a String
     * payload instead of ExerciseBean.
     */
    @POST("/newhp-service/teaching/v3/errorQuertionParticulars.do")
    Observable<Response<ExerciseBean>> allWrong(@Body RequestBody requestBody);

    @POST("/dataCenter-service/manage/v3/findsavedKnowledgepoints.do")
    Observable<Response<List<KnowLedgeBean>>> findsavedKnowledgepoints(@Body RequestBody accessToken);

    /**
     * Returns a list of KnowLedgeBean. findSecLevel and findThirdLevel share this reply shape.
     */
    @POST("/dataCenter-service/manage/v3/findFirstLevel.do")
    Observable<Response<List<KnowLedgeBean>>> findFirstLevel(@Body RequestBody userId);

    /**
     * List reply from the second-level lookup. The parameter name does not limit what the body
     * carries.
     */
    @POST("/dataCenter-service/manage/v3/findSecLevel.do")
    Observable<Response<List<KnowLedgeBean>>> findSecLevel(@Body RequestBody firstId);

    /**
     * Unlike the three level lookups, this unwraps a single KnowLedgeBean rather than a list.
     */
    @POST("/dataCenter-service/manage/v3/findThirdInfo.do")
    Observable<Response<KnowLedgeBean>> findThirdInfo(@Body RequestBody thirdId);

    /**
     * List reply from the third-level lookup, with the same body style as findSecLevel.
     */
    @POST("/dataCenter-service/manage/v3/findThirdLevel.do")
    Observable<Response<List<KnowLedgeBean>>> findThirdLevel(@Body RequestBody secondId);

    /**
     * The path ends in org/conf.do, not a name matching the method. The reply is unwrapped into
     * HasNewPageBean.
     */
    @POST("/newhp-service/teaching/v3/org/conf.do")
    Observable<Response<HasNewPageBean>> hasNewPage(@Body RequestBody accessToken);

    /**
     * Unwraps ClassmateBean. The earlier getClassmateTask unwraps ClassmateSocreBean from a
     * different classTask path.
     */
    @POST("/newhp-service/classTask/v1/getClassmateMultimediaTask.do")
    Observable<Response<ClassmateBean>> getClassmateMultimediaTask(@Body RequestBody tasderId);

    /**
     * Unwraps MediaSubmitBean from insertSubmitTask.do, the same classTask service the history
     * calls above use.
     */
    @POST("/newhp-service/classTask/v1/insertSubmitTask.do")
    Observable<Response<MediaSubmitBean>> insertSubmitTask(@Body RequestBody body);

    /**
     * The image upload goes through the same JSON-style RequestBody as other calls, not a
     * multipart part. Whatever image data is sent must already be inside that body.
     */
    @POST("/newhp-service/user/v1/uploadHeadImg.do")
    Observable<Response<String>> uploadHeadImg(@Body RequestBody thirdId);

    /**
     * Unwraps SysMessageBean. Only the Java parameter is named userId; the full body is what is
     * sent.
     */
    @POST("/newhp-service/teaching/v1/findMessages.do")
    Observable<Response<SysMessageBean>> findMessages(@Body RequestBody userId);

    /**
     * The only jxt-service call. It posts a serialized JXTShareBean directly and unwraps
     * NewResponse, like the newgame-service methods, rather than Response.
     */
    @POST("/jxt-service/class_circle/insertMyChildShare")
    Observable<NewResponse<String>> insertMyChildShare(@Body JXTShareBean jxtShareBean);

    /**
     * Posts to usershare and gets a String payload. It uses the newhp-service Response wrapper,
     * unlike insertMyChildShare above.
     */
    @POST("/newhp-service/usershare/v1/insertusershare.do")
    Observable<Response<String>> insertusershare(@Body RequestBody body);

    /**
     * insertEveryTaskPower, finishEveryTaskPowerV2 and getEveryTaskList all post to evertask v2
     * paths. Only the list call binds a bean, TaskListBean.
     */
    @POST("/newhp-service/evertask/v2/insertEveryTaskPower.do")
    Observable<Response<String>> insertEveryTaskPower(@Body RequestBody accessToken);

    /**
     * The method name carries V2, and the path's version segment is v2 as well. The reply payload
     * is a String.
     */
    @POST("/newhp-service/evertask/v2/finishEveryTaskPower.do")
    Observable<Response<String>> finishEveryTaskPowerV2(@Body RequestBody accessToken);

    /**
     * Unwraps TaskListBean from the evertask list path.
     */
    @POST("/newhp-service/evertask/v2/getEveryTaskList.do")
    Observable<Response<TaskListBean>> getEveryTaskList(@Body RequestBody accessToken);

    /**
     * Shares its path with verificationCodeCheck2 further down, which takes RequestBodyEncrypt.
     * This variant sends a plain RequestBody, so the choice of method decides which wrapper goes
     * out.
     */
    @POST("/newhp-service/user/v1/verificationCodeCheck.do")
    Observable<Response<String>> verificationCodeCheck(@Body RequestBody body);

    /**
     * The method name and path differ: this posts to evertask v1 choiceOfStatus.do.
     */
    @POST("/newhp-service/evertask/v1/choiceOfStatus.do")
    Observable<Response<String>> uploadIdentify(@Body RequestBody body);

    /**
     * Unwraps VersionUpdateBean. Any client version details must be placed in the RequestBody by
     * the caller.
     */
    @POST("/newhp-service/teaching/v1/versionUpdating.do")
    Observable<Response<VersionUpdateBean>> versionUpdating(@Body RequestBody body);

    /**
     * Unwraps GetPowerBean from teaching v1 getTaskPower.do.
     */
    @POST("/newhp-service/teaching/v1/getTaskPower.do")
    Observable<Response<GetPowerBean>> getTaskPower(@Body RequestBody tasderId);


    /**
     * The path keeps the spelling inertTaskAttendance.do, and the method name matches it. Changing
     * either spelling breaks the binding.
     */
    @POST("/newhp-service/classTask/v1/inertTaskAttendance.do")
    Observable<Response<String>> inertTaskAttendance(@Body RequestBody tasderId);

    /**
     * Despite the path name, the payload is unwrapped into ValidState.
     */
    @POST("/newhp-service/user/v1/getSystemTime.do")
    Observable<Response<ValidState>> getSystemTime(@Body RequestBody body);

    /**
     * Unwraps SearchBookBean from the spokenlanguage search path.
     */
    @POST("/newhp-service/spokenlanguage/v1/searchSpokenLanguageBook.do")
    Observable<Response<SearchBookBean>> searchSpokenLanguageBook(@Body RequestBody body);

    /**
     * Posts to spokenlanguage v1 taskList.do. The teaching taskList method above goes to a
     * different service path.
     */
    @POST("/newhp-service/spokenlanguage/v1/taskList.do")
    Observable<Response<ListenTaskBean>> listenTaskList(@Body RequestBody body);

    /**
     * Returns a list of CurLearningBean. getLearningBook returns a single one, and
     * selectMySpokenLanguageBook returns a list again.
     */
    @POST("/newhp-service/spokenlanguage/v1/getHotMaterial.do")
    Observable<Response<List<CurLearningBean>>> getHotMaterial(@Body RequestBody body);

    /**
     * Unwraps CourseListenBean from the spokenlanguage course path.
     */
    @POST("/newhp-service/spokenlanguage/v1/course.do")
    Observable<Response<CourseListenBean>> course(@Body RequestBody body);

    /**
     * Unwraps WeekChangeBean from the spokenlanguage week list path.
     */
    @POST("/newhp-service/spokenlanguage/v1/weekList.do")
    Observable<Response<WeekChangeBean>> weekList(@Body RequestBody body);

    /**
     * Posts to teaching v2 upExaminationV3.do. upV3Examination posts to teaching v3
     * upExamination.do; both unwrap UpExaminationBean, so the method name picks the server path.
     */
    @POST("/newhp-service/teaching/v2/upExaminationV3.do")
    Observable<Response<UpExaminationBean>> upExamination(@Body RequestBody requestBody);

    /**
     * Password reset uses RequestBodyEncrypt like the login calls, and the payload is a String.
     */
    @POST("/newhp-service/user/v1/forgetPassword.do")
    Observable<Response<String>> forgetPassword(@Body RequestBodyEncrypt requestBody);

    /**
     * Uses RequestBodyEncrypt. Its result is a String payload.
     */
    @POST("/newhp-service/user/v1/sendVerificationCode.do")
    Observable<Response<String>> sendVerificationCode(@Body RequestBodyEncrypt requestBody);

    /**
     * Same path as verificationCodeCheck but wrapped in RequestBodyEncrypt.
     */
    @POST("/newhp-service/user/v1/verificationCodeCheck.do")
    Observable<Response<String>> verificationCodeCheck2(@Body RequestBodyEncrypt requestBody);

    /**
     * Code login and password login both return the payload as a String, so no bean is bound to
     * the login result here.
     */
    @POST("/newhp-service/user/v2/codeLogin.do")
    Observable<Response<String>> codeLogin(@Body RequestBodyEncrypt requestBody);

    /**
     * Password login. The body is RequestBodyEncrypt and the reply payload is a String.
     */
    @POST("/newhp-service/user/v2/login.do")
    Observable<Response<String>> login(@Body RequestBodyEncrypt requestBody);

    /**
     * Returns a list of EyeTimeBean under the user v2 path.
     */
    @POST("/newhp-service/user/v2/eyecareTimeList.do")
    Observable<Response<List<EyeTimeBean>>> eyecareTimeList(@Body RequestBody body);

    /**
     * oralTextResult and oralVocabularyResult post to different classwork paths but unwrap the
     * same OralResultBean.
     */
    @POST("/newhp-service/classwork/v2/oralTextResult.do")
    Observable<Response<OralResultBean>> oralTextResult(@Body RequestBody body);

    /**
     * Same reply bean as oralTextResult.
     */
    @POST("/newhp-service/classwork/v2/oralVocabularyResult.do")
    Observable<Response<OralResultBean>> oralVocabularyResult(@Body RequestBody body);

    /**
     * Uses the raw Response type with no payload argument, so the reply body is not bound to any
     * bean.
     */
    @POST("/newhp-service/user/v1/editUserSex.do")
    Observable<Response> editUserSex(@Body RequestBody body);

    /**
     * Raw Response like editUserSex, so only the wrapper itself is unwrapped.
     */
    @POST("/newhp-service/user/v1/editBirthday.do")
    Observable<Response> editBirthday(@Body RequestBody body);

    /**
     * Unwraps OralShareBean from the vocabulary share path.
     */
    @POST("/newhp-service/classwork/v2/oralVocabularyResultShare.do")
    Observable<Response<OralShareBean>> oralVocabularyResultShare(@Body RequestBody body);


    /**
     * Returns one CurLearningBean, while getHotMaterial and selectMySpokenLanguageBook return
     * lists of the same type.
     */
    @POST("/newhp-service/spokenlanguage/v1/getLearningBook.do")
    Observable<Response<CurLearningBean>> getLearningBook(@Body RequestBody body);

    /**
     * Same path as saveBackWorkOralResult below. This overload posts an OralTextRequestBody
     * serialized directly instead of a RequestBody. Both type the payload as Object.
     */
    @POST("/newhp-service/classwork/v2/saveBackWorkOralResult.do")
    Observable<Response<Object>> saveTextBackWorkOralResult(@Body OralTextRequestBody body);

    /**
     * Unwraps ListenContentBean from the spokenlanguage task resource path.
     */
    @POST("/newhp-service/spokenlanguage/v1/getSpokenLanguageTaskResource.do")
    Observable<Response<ListenContentBean>> getSpokenLanguageTaskResource(@Body RequestBody body);

    /**
     * Payload typed as String.
     */
    @POST("/newhp-service/spokenlanguage/v1/updateSpokenLanguageBook.do")
    Observable<Response<String>> updateSpokenLanguageBook(@Body RequestBody body);

    /**
     * List reply of CurLearningBean.
     */
    @POST("/newhp-service/spokenlanguage/v1/selectMySpokenLanguageBook.do")
    Observable<Response<List<CurLearningBean>>> selectMySpokenLanguageBook(@Body RequestBody body);

    /**
     * Returns a List of HomeWorkHistory from the classwork commit history path.
     */
    @POST("/newhp-service/classwork/v2/classWorkCommitHistory.do")
    Observable<Response<List<HomeWorkHistory>>> homeworkHistoryList(@Body RequestBody requestBody);

    /**
     * Unwraps StudyExcelBean.
     */
    @POST("/newhp-service/teaching/v1/getStudyStatement.do")
    Observable<Response<StudyExcelBean>> getStudyStatement(@Body RequestBody requestBody);

    /**
     * Returns a list of UserNameListBean. Unlike the login calls it takes a plain RequestBody, not
     * RequestBodyEncrypt.
     */
    @POST("/newhp-service/user/v1/findUserNameByMobile.do")
    Observable<Response<List<UserNameListBean>>> findUserNameByMobile (@Body RequestBody requestBody);

    /**
     * bindDevice and unbindDevice type the payload as Object, so neither binds a bean to the
     * reply.
     */
    @POST("/newhp-service/user/v1/bindingDevice.do")
    Observable<Response<Object>> bindDevice (@Body RequestBody requestBody);

    /**
     * Payload typed as Object, like bindDevice.
     */
    @POST("/newhp-service/user/v1/unbindingDevice.do")
    Observable<Response<Object>> unbindDevice (@Body RequestBody requestBody);

    /**
     * The RequestBody variant of the saveBackWorkOralResult.do path, whose other binding is
     * saveTextBackWorkOralResult.
     */
    @POST("/newhp-service/classwork/v2/saveBackWorkOralResult.do")
    Observable<Response<Object>> saveBackWorkOralResult (@Body RequestBody requestBody);

    /**
     * Posts to savePaperResult.do. Its results are read back through paperresult.do via the
     * paperresult method above.
     */
    @POST("/newhp-service/classwork/v2/savePaperResult.do")
    Observable<Response<Object>> savePaperResult (@Body RequestBody requestBody);

    /**
     * getpicturebooklist, getfollowreadingbooklist and getrecentlystudybooklist all unwrap
     * PictureBookListBean from different paths.
     */
    @POST("/newhp-service/picturebook/v1/getpicturebooklist.do")
    Observable<Response<PictureBookListBean>> getpicturebooklist (@Body RequestBody requestBody);

    /**
     * Unwraps PictureBookUnitListBean, the same bean type as getfollowreadingebookunit.
     */
    @POST("/newhp-service/picturebook/v1/getpicturebookunit.do")
    Observable<Response<PictureBookUnitListBean>> getpicturebookunit(@Body RequestBody requestBody);

    /**
     * Unwraps TheatreResourceBean, shared with getfollowreadingebookunitresource.
     */
    @POST("/newhp-service/picturebook/v1/getpicturebookunitresource.do")
    Observable<Response<TheatreResourceBean>> getpicturebookunitresource (@Body RequestBody requestBody);

    /**
     * Unwraps PackageInfoPerformBean. The follow-reading counterpart unwraps PackageInfoRecordBean
     * instead.
     */
    @POST("/newhp-service/picturebook/v1/getpicturebookpackageinfo.do")
    Observable<Response<PackageInfoPerformBean>> getpicturebookpackageinfo (@Body RequestBody requestBody);

    /**
     * Unwraps PerformPackageListBean. The follow-reading date query unwraps RecordPackageListBean.
     */
    @POST("/newhp-service/picturebook/v1/getpicturebookpackagebydate.do")
    Observable<Response<PerformPackageListBean>> getpicturebookpackagebydate (@Body RequestBody requestBody);

    /**
     * getpicturebookstudying and changepicturebook both unwrap PictureBookBean.
     */
    @POST("/newhp-service/picturebook/v1/getpicturebookstudying.do")
    Observable<Response<PictureBookBean>> getpicturebookstudying (@Body RequestBody requestBody);

    /**
     * Same reply bean as getpicturebookstudying.
     */
    @POST("/newhp-service/picturebook/v1/changepicturebook.do")
    Observable<Response<PictureBookBean>> changepicturebook (@Body RequestBody requestBody);

    /**
     * Payload typed as String. Whatever is uploaded must already be inside the RequestBody.
     */
    @POST("/newhp-service/picturebook/v1/uploadunitpicturebook.do")
    Observable<Response<String>> uploadunitpicturebook (@Body RequestBody requestBody);

    /**
     * Payload typed as Object. The items to delete travel in the RequestBody.
     */
    @POST("/newhp-service/picturebook/v1/batchdelpicturebookpackage.do")
    Observable<Response<Object>> batchdelpicturebookpackage (@Body RequestBody requestBody);

    /**
     * Follow-reading book list with the same reply bean as the picture book list.
     */
    @POST("/newhp-service/followreading/v1/getfollowreadingbooklist.do")
    Observable<Response<PictureBookListBean>> getfollowreadingbooklist (@Body RequestBody requestBody);

    /**
     * Unwraps PictureBookBean, like changepicturebook.
     */
    @POST("/newhp-service/followreading/v1/changefollowreadingbook.do")
    Observable<Response<PictureBookBean>> changefollowreadingbook (@Body RequestBody requestBody);

    /**
     * Unwraps the same PictureBookListBean from the recent-study path.
     */
    @POST("/newhp-service/followreading/v1/getrecentlystudybooklist.do")
    Observable<Response<PictureBookListBean>> getrecentlystudybooklist (@Body RequestBody requestBody);

    /**
     * Same unit list bean as getpicturebookunit.
     */
    @POST("/newhp-service/followreading/v1/getfollowreadingebookunit.do")
    Observable<Response<PictureBookUnitListBean>> getfollowreadingebookunit(@Body RequestBody requestBody);

    /**
     * Unwraps PackageInfoRecordBean.
     */
    @POST("/newhp-service/followreading/v1/getfollowreadingpackageinfo.do")
    Observable<Response<PackageInfoRecordBean>> getfollowreadingpackageinfo (@Body RequestBody requestBody);

    /**
     * Unwraps MyFollowReadingBean.
     */
    @POST("/newhp-service/followreading/v1/getmyfollowreading.do")
    Observable<Response<MyFollowReadingBean>> getmyfollowreading (@Body RequestBody requestBody);

    /**
     * Unwraps RecordPackageListBean.
     */
    @POST("/newhp-service/followreading/v1/getfollowreadingpackagebydate.do")
    Observable<Response<RecordPackageListBean>> getfollowreadingpackagebydate (@Body RequestBody requestBody);

    /**
     * Unwraps PictureBookBean.
     */
    @POST("/newhp-service/followreading/v1/getfollowreadingstudying.do")
    Observable<Response<PictureBookBean>> getfollowreadingstudying (@Body RequestBody requestBody);

    /**
     * Unwraps EBookPackageRankingList.
     */
    @POST("/newhp-service/followreading/v1/getfollowreadingranking.do")
    Observable<Response<EBookPackageRankingList>> getfollowreadingranking (@Body RequestBody requestBody);

    /**
     * Payload typed as String, like uploadunitpicturebook.
     */
    @POST("/newhp-service/followreading/v1/uploadunitfollowreading.do")
    Observable<Response<String>> uploadunitfollowreading (@Body RequestBody requestBody);

    /**
     * Same resource bean as getpicturebookunitresource.
     */
    @POST("/newhp-service/followreading/v1/getfollowreadingebookunitresource.do")
    Observable<Response<TheatreResourceBean>> getfollowreadingebookunitresource (@Body RequestBody requestBody);

    /**
     * Payload typed as Object.
     */
    @POST("/newhp-service/followreading/v1/adduserlistenebooklog.do")
    Observable<Response<Object>> adduserlistenebooklog (@Body RequestBody requestBody);

    /**
     * Payload typed as Object, like batchdelpicturebookpackage.
     */
    @POST("/newhp-service/followreading/v1/batchdelfollowreadingpackage.do")
    Observable<Response<Object>> batchdelfollowreadingpackage (@Body RequestBody requestBody);

    /**
     * Unwraps QiNiuBean from the user service token path.
     */
    @POST("/newhp-service/user/v1/getQiniuToken.do")
    Observable<Response<QiNiuBean>> getQiniuToken (@Body RequestBody requestBody);

    /**
     * Payload typed as String.
     */
    @POST("/newhp-service/user/v1/addUserOpinion.do")
    Observable<Response<String>> addUserOpinion (@Body RequestBody requestBody);

    /**
     * The path segment is spelled cotent, and the payload is typed as Object, so no bean describes
     * the reply.
     */
    @POST("/newhp-service/cotent/v3/getContent.do")
    Observable<Response<Object>> getContent (@Body RequestBody requestBody);

    /**
     * Same cotent path segment as getContent, but this one unwraps ContentListBean.
     */
    @POST("/newhp-service/cotent/v3/getContentList.do")
    Observable<Response<ContentListBean>> getContentList (@Body RequestBody requestBody);

    /**
     * Unwraps WordForMeBean.
     */
    @POST("/newhp-service/teaching/v1/getVocabularyNoteBookByDate.do")
    Observable<Response<WordForMeBean>> getVocabularyNoteBookByDate (@Body RequestBody requestBody);

    /**
     * Returns a List of VocabularyDateBean.
     */
    @POST("/newhp-service/teaching/v1/addVocabularyNoteBookDate.do")
    Observable<Response<List<VocabularyDateBean>>> addVocabularyNoteBookDate(@Body RequestBody requestBody);

    /**
     * Returns a List of WordBookUnitBean.
     */
    @POST("/newhp-service/teaching/v1/getVocabularyByBookCount.do")
    Observable<Response<List<WordBookUnitBean>>> getVocabularyByBookCount (@Body RequestBody requestBody);

    /**
     * Shares getErrorListV2.do with getQuestionDetail further down. Both type the payload as
     * String, so either method sends the same request.
     */
    @POST("/newhp-service/teaching/v2/getErrorListV2.do")
    Observable<Response<String>> getOneQuertion (@Body RequestBody requestBody);

    /**
     * Returns a List of the nested ErrorBookBean.BookListBean type.
     */
    @POST("/newhp-service/teachingbook/v1/getVocabularyBook.do")
    Observable<Response<List<ErrorBookBean.BookListBean>>> getVocabularyBook (@Body RequestBody requestBody);

    /**
     * Returns a List of WordBookBean.
     */
    @POST("/newhp-service/teachingbook/v1/getVocabularyMoreBook.do")
    Observable<Response<List<WordBookBean>>> getVocabularyMoreBook (@Body RequestBody requestBody);

    /**
     * Unwraps CourseListBean, the same bean as getChallengeBook.
     */
    @POST("/newhp-service/teachingbook/v1/getCourseListV3.do")
    Observable<Response<CourseListBean>> getCourseList (@Body RequestBody requestBody);

    /**
     * Returns a List of RenewalBook.
     */
    @POST("/newhp-service/teachingbook/v1/getrenewalbookList.do")
    Observable<Response<List<RenewalBook>>> getrenewalbookList (@Body RequestBody requestBody);

    /**
     * getRewardList and getVirtualRewardList both unwrap RewardListBean.
     */
    @POST("/newhp-service/reward/v1/getRewardList.do")
    Observable<Response<RewardListBean>> getRewardList (@Body RequestBody requestBody);

    /**
     * The method name says exchange but the path is redeemReward.do. The reply is
     * ExchangeResultBean.
     */
    @POST("/newhp-service/reward/v1/redeemReward.do")
    Observable<Response<ExchangeResultBean>> exchangeReward (@Body RequestBody requestBody);

    /**
     * Unwraps ConsumeVirtuaBean.
     */
    @POST("/newhp-service/reward/v1/consumeVirtualCurrency.do")
    Observable<Response<ConsumeVirtuaBean>> consumeVirtualCurrency (@Body RequestBody requestBody);

    /**
     * Same reply bean as getRewardList.
     */
    @POST("/newhp-service/reward/v1/getVirtualRewardList.do")
    Observable<Response<RewardListBean>> getVirtualRewardList (@Body RequestBody requestBody);

    /**
     * Posts to redeemVirtualReward.do and shares ExchangeResultBean with exchangeReward.
     */
    @POST("/newhp-service/reward/v1/redeemVirtualReward.do")
    Observable<Response<ExchangeResultBean>> exchangeVirtualReward (@Body RequestBody requestBody);

    /**
     * Unwraps ChargingFunctionCut.
     */
    @POST("/newhp-service/user/v2/chargingFunctionCutList.do")
    Observable<Response<ChargingFunctionCut>> chargingFunctionCutList (@Body RequestBody requestBody);

    /**
     * The path is getSchoolVirtualList.do, and the reply is a List of SchoolExchangeBean.
     */
    @POST("/newhp-service/reward/v1/getSchoolVirtualList.do")
    Observable<Response<List<SchoolExchangeBean>>> getSchoolExchangeList (@Body RequestBody requestBody);

    /**
     * The path is getUserAllVirtualList.do, and the reply is ExchangeListBean.
     */
    @POST("/newhp-service/reward/v1/getUserAllVirtualList.do")
    Observable<Response<ExchangeListBean>> getExchangeList (@Body RequestBody requestBody);

    /**
     * Returns a List of WordQuestionsBean.
     */
    @POST("/dataCenter-service/manage/v2/findRandomQuestions.do")
    Observable<Response<List<WordQuestionsBean>>> findRandomQuestions (@Body RequestBody requestBody);

    /**
     * The path is under dataCenter-service vocabulary v2, and the payload is a String.
     */
    @POST("/dataCenter-service/vocabulary/v2/addNewVocabulary.do")
    Observable<Response<String>> addNewVocabulary (@Body RequestBody requestBody);

    /**
     * Returns a List of the nested NewWordBean.NewWord type.
     */
    @POST("/dataCenter-service/manage/v2/findVocabularys.do")
    Observable<Response<List<NewWordBean.NewWord>>> findVocabularys (@Body RequestBody requestBody);

    /**
     * Returns a List of AdvanceMainBean.
     */
    @POST("/dataCenter-service/manage/v2/findGames.do")
    Observable<Response<List<AdvanceMainBean>>> findGames (@Body RequestBody requestBody);

    /**
     * Same path and reply type as getOneQuertion.
     */
    @POST("/newhp-service/teaching/v2/getErrorListV2.do")
    Observable<Response<String>> getQuestionDetail (@Body RequestBody requestBody);

    /**
     * The V3 counterpart of getQuestionDetail, also with a String payload.
     */
    @POST("/newhp-service/teaching/v2/getErrorListV3.do")
    Observable<Response<String>> getQuestionDetail3 (@Body RequestBody requestBody);

    /**
     * Posts to teaching v3 getExercises.do. getChallengeExercises uses the v2 getExercisesV3.do
     * path; both unwrap ExerciseBean.
     */
    @POST("/newhp-service/teaching/v3/getExercises.do")
    Observable<Response<ExerciseBean>> getV3Exercises (@Body RequestBody requestBody);

    /**
     * Unwraps ExerciseBean2, not ExerciseBean.
     */
    @POST("/newhp-service/teaching/v3/getExercisesForErrorQuestion.do")
    Observable<Response<ExerciseBean2>> getExercisesFromError (@Body RequestBody requestBody);

    /**
     * Unwraps UpExaminationBean from teaching v3 upExamination.do.
     */
    @POST("/newhp-service/teaching/v3/upExamination.do")
    Observable<Response<UpExaminationBean>> upV3Examination (@Body RequestBody requestBody);

    /**
     * Payload typed as String.
     */
    @POST("/newhp-service/teaching/v1/addVocabularyNotebook.do")
    Observable<Response<String>> addVocabularyNotebook (@Body RequestBody requestBody);

    /**
     * The method name drops the V2 carried by the path. The reply is a List of StudyCardBean.
     */
    @POST("/newhp-service/teaching/v2/getNewValidityV2.do")
    Observable<Response<List<StudyCardBean>>> getNewValidity (@Body RequestBody requestBody);

    /**
     * Unwraps RefreshHomeBean from a different index path than indexMessage.
     */
    @POST("/newhp-service/index/v1/renovateIndexMessage.do")
    Observable<Response<RefreshHomeBean>> renovateIndexMessage (@Body RequestBody requestBody);

    /**
     * Saves through manage v2, while delKnowledgepoint below deletes through manage v3.
     */
    @POST("/dataCenter-service/manage/v2/saveKnowledgepoint.do")
    Observable<Response<String>> saveKnowledgepoint (@Body RequestBody requestBody);

    /**
     * Payload typed as String.
     */
    @POST("/dataCenter-service/manage/v3/delKnowledgepoint.do")
    Observable<Response<String>> delKnowledgepoint (@Body RequestBody requestBody);

    /**
     * Unwraps ErrorRate.
     */
    @POST("/newhp-service/teaching/v2/getQuestionErrorRate.do")
    Observable<Response<ErrorRate>> getErrorQuestionRate (@Body RequestBody requestBody);

    /**
     * Unwraps ExerciseErrorDateBean.
     */
    @POST("/newhp-service/teaching/v1/errorDate.do")
    Observable<Response<ExerciseErrorDateBean>> errorDate (@Body RequestBody requestBody);

    /**
     * Unwraps ErrorBookBean.
     */
    @POST("/newhp-service/teaching/v1/errorQuertion.do")
    Observable<Response<ErrorBookBean>> errorQuertion (@Body RequestBody requestBody);

    /**
     * Unwraps NextQuestionBean.
     */
    @POST("/newhp-service/teaching/v2/getNextQuestionV2.do")
    Observable<Response<NextQuestionBean>> getNextQuestion (@Body RequestBody requestBody);

    /**
     * Unwraps KnowledgeSearchBean.
     */
    @POST("/dataCenter-service/manage/v3/findFuzzyKnowledgepoints.do")
    Observable<Response<KnowledgeSearchBean>> findFuzzyKnowledgepoints (@Body RequestBody requestBody);

    /**
     * Another path with no leading slash, so it resolves against the base URL's own path instead
     * of the host root.
     */
    @POST("newhp-service/teaching/v3/upExercisesForErrorQuestion.do")
    Observable<Response<UpExaminationBean>> upExercisesForErrorQuestion (@Body RequestBody requestBody);

    /**
     * The path keeps the spelling removeErroQuestion.do. The payload is a String.
     */
    @POST("/newhp-service/teaching/v1/removeErroQuestion.do")
    Observable<Response<String>> removeErroQuestion (@Body RequestBody requestBody);

    /**
     * Unwraps XunkeBean from the attendance chart path.
     */
    @POST("/newhp-service/teaching/v1/attendanceChartList.do")
    Observable<Response<XunkeBean>> attendanceChartList (@Body RequestBody requestBody);

    /**
     * Posts to the V2 path and types the payload as String, while allWrong posts to the v3 path
     * and unwraps ExerciseBean.
     */
    @POST("/newhp-service/teaching/v2/errorQuertionParticularsV2.do")
    Observable<Response<String>> errorQuertionParticulars (@Body RequestBody requestBody);

}
