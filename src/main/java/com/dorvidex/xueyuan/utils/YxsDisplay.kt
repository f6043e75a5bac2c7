/*
 * Singleton router that opens the app's screens from a calling Activity. Every public `to...`
 * entry point funnels into the private `startActivity`, which wraps any Bundle under one extra
 * key. It then picks a shared-element transition or a plain start, picks `startActivityForResult`
 * when a request code other than -1 is given, and can finish the caller afterwards. Many entry
 * points first call `isNeedLogin`, which reads the stored `is_login` flag, opens the login screen
 * when it is false, and returns the flag. A false flag means the target screen is never started.
 */
package com.dorvidex.xueyuan.utils

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import com.example.baseutils.act.ActivityScanerCode
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.dorvidex.xueyuan.Bean.LiveBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity
import com.dorvidex.xueyuan.ui.act.GuideActivity
import com.dorvidex.xueyuan.ui.act.MainActivity
import com.dorvidex.xueyuan.ui.act.home.ClassToClassActivity
import com.dorvidex.xueyuan.ui.act.home.FaceTeachAppointmentActivity
import com.dorvidex.xueyuan.ui.act.home.LearningActivity
import com.dorvidex.xueyuan.ui.act.home.PlayRecordActivity
import com.dorvidex.xueyuan.ui.act.home.SeeTeacherActivity
import com.dorvidex.xueyuan.ui.act.home.SubjectFaceTeachActivity
import com.dorvidex.xueyuan.ui.act.home.SubjectFamousTeacherActivity
import com.dorvidex.xueyuan.ui.act.home.SubjectFamousTeacherDetailsActivity
import com.dorvidex.xueyuan.ui.act.home.TabClassificationSortActivity
import com.dorvidex.xueyuan.ui.act.live.LiveAppointmentActivity
import com.dorvidex.xueyuan.ui.act.live.LivePlayActivity
import com.dorvidex.xueyuan.ui.act.live.LiveRecordActivity
import com.dorvidex.xueyuan.ui.act.my.AboutMeActivity
import com.dorvidex.xueyuan.ui.act.my.AddAddressActivity
import com.dorvidex.xueyuan.ui.act.my.AllPlayRecordActivity
import com.dorvidex.xueyuan.ui.act.my.AlreadyBoughtCourseActivity
import com.dorvidex.xueyuan.ui.act.my.AlreadyBoughtCourseDetailsActivity
import com.dorvidex.xueyuan.ui.act.my.AskQuestionActivity
import com.dorvidex.xueyuan.ui.act.my.ChatActivity
import com.dorvidex.xueyuan.ui.act.my.ClockInActivity
import com.dorvidex.xueyuan.ui.act.my.DefaultQualityActivity
import com.dorvidex.xueyuan.ui.act.my.DownLoadAddressActivity
import com.dorvidex.xueyuan.ui.act.my.DownLoadLevelOneActivity
import com.dorvidex.xueyuan.ui.act.my.DownLoadLevelTwoActivity
import com.dorvidex.xueyuan.ui.act.my.ErrorQuestionActivity
import com.dorvidex.xueyuan.ui.act.my.HelperCenterActivity
import com.dorvidex.xueyuan.ui.act.my.LoginComputerActivity
import com.dorvidex.xueyuan.ui.act.my.MessageActivity
import com.dorvidex.xueyuan.ui.act.my.MyAddressActivity
import com.dorvidex.xueyuan.ui.act.my.MyCollectionActivity
import com.dorvidex.xueyuan.ui.act.my.MyFaceTeachActivity
import com.dorvidex.xueyuan.ui.act.my.MyHeardTeacherActivity
import com.dorvidex.xueyuan.ui.act.my.MyHeardTeacherWithGroupChatActivity
import com.dorvidex.xueyuan.ui.act.my.MyShiftActivity
import com.dorvidex.xueyuan.ui.act.my.QuestionBankCollectionActivity
import com.dorvidex.xueyuan.ui.act.my.RealNameAuthActivity
import com.dorvidex.xueyuan.ui.act.my.SettingActivity
import com.dorvidex.xueyuan.ui.act.my.SignInActivity
import com.dorvidex.xueyuan.ui.act.my.StudentPayCostActivity
import com.dorvidex.xueyuan.ui.act.my.StudentPayCostDetailsActivity
import com.dorvidex.xueyuan.ui.act.my.UpdatePwdActivity
import com.dorvidex.xueyuan.ui.act.my.UserSignatureActivity
import com.dorvidex.xueyuan.ui.act.my.order.MyOrderActivity
import com.dorvidex.xueyuan.ui.act.my.order.OrderDetailsActivity
import com.dorvidex.xueyuan.ui.act.pay.OrderConfirmActivity
import com.dorvidex.xueyuan.ui.act.pay.OrderConfirmNoPromoActivity
import com.dorvidex.xueyuan.ui.act.pay.PaySuccessActivity
import com.dorvidex.xueyuan.ui.act.question.ErrorCorrectionActivity
import com.dorvidex.xueyuan.ui.act.question.ProblemResolutionActivity
import com.dorvidex.xueyuan.ui.act.question.QuestionAnswerActivity
import com.dorvidex.xueyuan.ui.act.question.QuestionRecordActivity
import com.dorvidex.xueyuan.ui.act.question.QuestionStartActivity
import com.dorvidex.xueyuan.ui.act.question.QuestionStudyActivity
import com.dorvidex.xueyuan.ui.act.question.ScoreReportActivity
import com.dorvidex.xueyuan.ui.act.question.TodayRankActivity
import com.dorvidex.xueyuan.ui.act.search.FaceTeachSearchActivity
import com.dorvidex.xueyuan.ui.act.search.LiveSearchActivity
import com.dorvidex.xueyuan.ui.act.search.QuestionSearchActivity
import com.dorvidex.xueyuan.ui.act.search.RecommendSearchActivity
import com.dorvidex.xueyuan.ui.act.search.SubjectSearchActivity
import com.dorvidex.xueyuan.ui.act.search.result.FaceTeachSearchResultActivity
import com.dorvidex.xueyuan.ui.act.search.result.LiveSearchResultActivity
import com.dorvidex.xueyuan.ui.act.search.result.QuestionSearchResultActivity
import com.dorvidex.xueyuan.ui.act.search.result.RecommendSearchResultActivity
import com.dorvidex.xueyuan.ui.act.search.result.SubjectSearchResultActivity
import com.dorvidex.xueyuan.ui.act.share.SharePosterActivity
import com.dorvidex.xueyuan.ui.act.user.ForgetPassActivity
import com.dorvidex.xueyuan.ui.act.user.LoginActivity
import com.dorvidex.xueyuan.ui.act.user.RegisterActivity
import com.dorvidex.xueyuan.ui.act.web.HtmlActivity
import com.dorvidex.xueyuan.ui.module.videoquestion.VideoQuestionActivity
import com.dorvidex.xueyuan.ui.module.videoquestion.VideoStartQuestionActivity

object YxsDisplay {

    /**
     * Key under which the whole caller-supplied Bundle is nested as a single extra, so target
     * screens find their arguments inside this Bundle extra rather than as top-level Intent
     * extras.
     */
    const val beanName = "bean_name"

    /**
     * Always finishes the caller after launch; when the SDK is above 21 it closes with
     * `finishAfterTransition`.
     */
    fun toGuideActivity(activity:Activity){
        startActivity(activity,GuideActivity::class.java,isNeedFinish = true)
    }

    /**
     * `isNeedFinish` has no default, so every caller must decide whether the current screen stays
     * on the back stack under the main screen.
     */
    fun toMainActivity(activity: Activity,isNeedFinish:Boolean,bundle:Bundle?=null){
        startActivity(activity,MainActivity::class.java,isNeedFinish = isNeedFinish,bundle = bundle)
    }

    /**
     * Uses the `main_bottom_img` string as the shared-element transition name. The animation only
     * happens when a `view` is passed and the SDK is above 21; otherwise this is a plain launch.
     * No login check is done here.
     */
    fun toPlayActivity(activity: Activity, view: View?=null, requestCode: Int =-1,bundle:Bundle?=null,isNeedFinish :Boolean=false){
          startActivity(activity,ALiPlayActivity::class.java ,view,
          UIUtils.getString(R.string.main_bottom_img),requestCode,isNeedFinish,bundle)
    }

    /**
     * `ms_end` is parsed with `toLong`, so an empty or non-numeric string throws
     * `NumberFormatException`. Example: "1572771509" becomes 1572771509000 ms. If the current time
     * is past that, the player opens; otherwise the appointment screen opens. The default Bundle
     * is a fresh empty one, so the target always receives a `bean_name` extra.
     */
    fun toFaceOther(activity: Activity,ms_end:String,requestCode: Int =-1,bundle:Bundle = Bundle()) {
        //ms   1572771509 刚好10位数   如果是13位数就要 /1000 (13位数是毫秒)
        if (System.currentTimeMillis() >ms_end.toLong()*1000) {
            toPlayActivity(activity,requestCode = requestCode,bundle = bundle)
        } else {
            toFaceAppointment(activity,requestCode,bundle)
        }

    }
    /**
     * Private; only reached from `toFaceOther` when the end time is still in the future. It
     * carries the same request code and Bundle through.
     */
    private fun toFaceAppointment(activity: Activity,requestCode: Int =-1,bundle: Bundle?=null){
        startActivity(activity,FaceTeachAppointmentActivity::class.java,requestCode = requestCode,bundle = bundle)
    }

    /**
     * Login-gated. If the stored flag is false, the login screen opens instead and this screen is
     * skipped entirely.
     */
    fun toDownLoadLevelOneActivity(activity: Activity,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity,DownLoadLevelOneActivity::class.java,bundle = bundle)
        }
    }

    /**
     * Not login-gated, unlike the level-one download screen.
     */
    fun toDownLoadLevelTwoActivity(activity: Activity,bundle: Bundle?=null){
        startActivity(activity,DownLoadLevelTwoActivity::class.java,bundle = bundle)
    }

    fun toLearningActivity(activity: Activity,bundle: Bundle?=null){
        startActivity(activity,LearningActivity::class.java,bundle = bundle)
    }

     fun toSeeTeacherActivity(activity: Activity,bundle: Bundle?=null){
          startActivity(activity,SeeTeacherActivity::class.java,bundle = bundle)
     }

    fun toLoginActivity(activity: Activity,isNeedFinish: Boolean,bundle:Bundle?=null){
        startActivity(activity,LoginActivity::class.java,isNeedFinish = isNeedFinish,bundle = bundle)
    }

    fun toRegisterActivity(activity: Activity,isNeedFinish: Boolean,bundle:Bundle?=null){
        startActivity(activity,RegisterActivity::class.java,isNeedFinish = isNeedFinish,bundle = bundle)
    }

    fun toForgetPassActivity(activity: Activity,isNeedFinish: Boolean,bundle:Bundle?=null){
        startActivity(activity,ForgetPassActivity::class.java,isNeedFinish = isNeedFinish,bundle = bundle)
    }

    //直播类型：预约、在播、回顾
    fun toLiveDetailsActivity(activity: Activity, state: Int,requestCode: Int =-1,bundle: Bundle?=null,classID: String){
        // The login check runs before the state switch. When it fails, no branch runs and the
        // Bundle is left untouched. A `state` matching none of the three `LiveBean.ListBean`
        // constants falls through the `when` and opens nothing.
        if (isNeedLogin(activity)){
            when(state) {
                LiveBean.ListBean.appointment -> {
                    // Stored as a String, e.g. state 1 becomes "1". With a null Bundle the `?.`
                    // skips the put, and the appointment screen gets no `bean_name` extra at all.
                    bundle?.putString("state", state.toString())
                    toLiveAppointmentActivity(activity,requestCode,bundle)
                }
                // The Bundle is passed on unchanged. `toLivePlayActivity` checks login again,
                // which here simply re-reads a flag already known to be true.
                LiveBean.ListBean.inLive -> toLivePlayActivity(activity,bundle)
                LiveBean.ListBean.playBack -> {
                    // Playback reuses the general player. It adds "type"="zbk" and the `classID`
                    // to the Bundle, but only when the Bundle is non-null. No view is passed, so
                    // there is no shared-element animation.
                    bundle?.putString("type", "zbk")
                    bundle?.putString("classID", classID)
                    toPlayActivity(activity,bundle = bundle)
                }
            }
        }
    }

    /**
     * Login-gated on its own, because it is also called directly and not only through
     * `toLiveDetailsActivity`.
     */
    fun toLivePlayActivity(activity: Activity,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity,LivePlayActivity::class.java,bundle = bundle)
        }
    }

    /**
     * Not login-gated here. The login check happens in `toLiveDetailsActivity` before it calls
     * this method.
     */
    fun toLiveAppointmentActivity(activity: Activity,requestCode: Int =-1,bundle: Bundle?=null){
        startActivity(activity,LiveAppointmentActivity::class.java,requestCode = requestCode,bundle = bundle)
    }

    fun toTodayRankActivity(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,TodayRankActivity::class.java)
        }
    }

    fun toQuestionStart(activity: Activity,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity,QuestionStartActivity::class.java,bundle = bundle)
        }
    }

    /**
     * After the login check it launches `QuestionBankCollectionActivity` with the given Bundle.
     */
    fun toQuestionParsing(activity: Activity,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity,QuestionBankCollectionActivity::class.java,bundle = bundle)
        }
    }

    /**
     * When login fails, nothing is started and the caller is not finished even if `isNeedFinish`
     * is true, because the whole `startActivity` call is skipped.
     */
    fun toQuestionAnswer(activity: Activity,bundle: Bundle?=null,isNeedFinish: Boolean = false){
        if (isNeedLogin(activity)){
            startActivity(activity,QuestionAnswerActivity::class.java,isNeedFinish = isNeedFinish,bundle = bundle)
        }
    }

    fun toQuestionStudy(activity: Activity,bundle: Bundle?=null,isNeedFinish: Boolean = false){
        if (isNeedLogin(activity)){
            startActivity(activity,QuestionStudyActivity::class.java,isNeedFinish = isNeedFinish,bundle = bundle)
        }
    }

    /**
     * This method and the two that follow open teacher and face-course screens without any login
     * check.
     */
    fun toFamousTeacher(activity: Activity,bundle: Bundle?=null){
        startActivity(activity,SubjectFamousTeacherActivity::class.java,bundle = bundle)
    }

    fun toFaceCourse(activity: Activity,bundle: Bundle?=null){
        startActivity(activity,SubjectFaceTeachActivity::class.java,bundle = bundle)
    }

    /**
     * A non-default `requestCode` makes the launch use `startActivityForResult`, so the caller's
     * `onActivityResult` receives the details screen's result.
     */
    fun toFamousTeacherDetails(activity: Activity,requestCode: Int =-1,bundle: Bundle?=null){
        startActivity(activity,SubjectFamousTeacherDetailsActivity::class.java,requestCode = requestCode,bundle = bundle)
    }


    /**
     * Settings opens without a login check, so it is reachable while logged out.
     */
    fun toSetting(activity: Activity){
        startActivity(activity,SettingActivity::class.java)
    }

    fun toSetDownloadAddress(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,DownLoadAddressActivity::class.java)
        }
    }

    /**
     * Login-gated list. The matching details method below is not gated, because it is normally
     * opened from this already-gated list.
     */
    fun toAlreadyBoughtCourse(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,AlreadyBoughtCourseActivity::class.java)
        }
    }

    fun toAlreadyBoughtCourseDetails(activity: Activity,bundle: Bundle?=null){
        startActivity(activity,AlreadyBoughtCourseDetailsActivity::class.java,bundle = bundle)
    }

    fun  toUpdatePwd(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,UpdatePwdActivity::class.java)
        }
    }


    fun toPlayRecord(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,PlayRecordActivity::class.java)
        }
    }

    fun toMyHeardTeacherGroupChat(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,MyHeardTeacherWithGroupChatActivity::class.java)
        }
    }

    /**
     * With the default `requestCode` of -1 this is a plain start. Any other value routes the
     * result back to the caller.
     */
    fun toMyHeardTeacher(activity: Activity,requestCode: Int =-1){
        if (isNeedLogin(activity)){
            startActivity(activity,MyHeardTeacherActivity::class.java,requestCode = requestCode)
        }
    }

    fun toChat(activity: Activity,requestCode: Int =-1,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity,ChatActivity::class.java,requestCode = requestCode,bundle = bundle)
        }
    }

    fun toMyOrder(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,MyOrderActivity::class.java)
        }
    }

    fun toMyFaceTeach(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,MyFaceTeachActivity::class.java)
        }
    }

    /**
     * All search and search-result entry points share the `search_box` transition name, so the
     * view passed in animates into the target's matching view. No login check applies to any
     * search screen.
     */
    fun toTabRecommendSearch(activity: Activity,view: View?=null,bundle: Bundle?=null){
        startActivity(activity,RecommendSearchActivity::class.java,view,
            UIUtils.getString(R.string.search_box),bundle = bundle)
    }

    fun toRecommendSearchResult(activity: Activity,view: View?=null,bundle: Bundle?=null){
        startActivity(activity,RecommendSearchResultActivity::class.java,view,
            UIUtils.getString(R.string.search_box),bundle = bundle)
    }

    fun toSubjectSearch(activity: Activity,view: View?=null,bundle: Bundle?=null){
        startActivity(activity,SubjectSearchActivity::class.java,view,
            UIUtils.getString(R.string.search_box),bundle = bundle)
    }

   fun  toSubjectSearchResult(activity: Activity,view: View?=null,bundle: Bundle?=null){
       startActivity(activity,SubjectSearchResultActivity::class.java,view,
           UIUtils.getString(R.string.search_box),bundle = bundle)
   }

    fun toLiveSearch(activity: Activity,view: View?=null,bundle: Bundle?=null){
        startActivity(activity,LiveSearchActivity::class.java,view,
            UIUtils.getString(R.string.search_box),bundle = bundle)
    }

    fun  toLiveSearchResult(activity: Activity,view: View?=null,bundle: Bundle?=null){
        startActivity(activity,LiveSearchResultActivity::class.java,view,
            UIUtils.getString(R.string.search_box),bundle = bundle)
    }

    fun toFaceTeachSearch(activity: Activity,view: View?=null,bundle: Bundle?=null){
        startActivity(activity,FaceTeachSearchActivity::class.java,view,
            UIUtils.getString(R.string.search_box),bundle = bundle)
    }

   fun toFaceTeachSearchResult(activity: Activity,view: View?=null,bundle: Bundle?=null){
       startActivity(activity,FaceTeachSearchResultActivity::class.java,view,
           UIUtils.getString(R.string.search_box),bundle = bundle)
   }

    /**
     * Login-gated, and it can return a result when the caller supplies a request code.
     */
    fun toTabClassificationSort(activity: Activity,requestCode: Int =-1){
        if (isNeedLogin(activity)){
            startActivity(activity,TabClassificationSortActivity::class.java,requestCode = requestCode)
        }
    }

    /**
     * Same pattern as the other search screens, using the shared `search_box` transition name.
     */
    fun toQuestionBankSearch(activity: Activity,view: View?=null,bundle: Bundle?=null){
        startActivity(activity,QuestionSearchActivity::class.java,view, UIUtils.getString(R.string.search_box),bundle = bundle)
    }

    fun  toQuestionSearchResult(activity: Activity,view: View?=null,bundle: Bundle?=null){
        startActivity(activity,QuestionSearchResultActivity::class.java,view,
            UIUtils.getString(R.string.search_box),bundle = bundle)
    }

    fun toClockIn(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,ClockInActivity::class.java)
        }
    }


    fun toCollection(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,MyCollectionActivity::class.java)
        }
    }

    /**
     * Order confirmation is login-gated and can report back through `requestCode`. The no-promo
     * variant below follows the same rules.
     */
    fun toConfirmOrder(activity: Activity,requestCode: Int =-1,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity,OrderConfirmActivity::class.java,requestCode = requestCode,bundle = bundle)
        }
    }

    fun toConfirmNoPromoOrder(activity: Activity,requestCode: Int =-1,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity,OrderConfirmNoPromoActivity::class.java,requestCode = requestCode,bundle = bundle)
        }
    }

    /**
     * Not login-gated. It can also finish the caller, so the screen that launched the payment does
     * not stay on the back stack.
     */
    fun toPaymentSuccess(activity: Activity,requestCode: Int =-1,bundle: Bundle?=null,isNeedFinish: Boolean = false){
        startActivity(activity,PaySuccessActivity::class.java,requestCode = requestCode,isNeedFinish = isNeedFinish,bundle = bundle)
    }

    fun toStudentPayCost(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,StudentPayCostActivity::class.java)
        }
    }

    /**
     * The default Bundle is a new empty one rather than null, so the details screen always gets a
     * `bean_name` extra.
     */
    fun toStudentPayCostDetails(activity: Activity,requestCode: Int =-1,bundle: Bundle = Bundle()){
        startActivity(activity,StudentPayCostDetailsActivity::class.java,requestCode = requestCode,bundle = bundle)
    }

    /**
     * Login-gated, and it uses the same non-null default Bundle as the method above.
     */
    fun toSureLoginComputer(activity: Activity,bundle: Bundle = Bundle()){
        if (isNeedLogin(activity)){
            startActivity(activity,LoginComputerActivity::class.java,bundle = bundle)
        }
    }

    /**
     * `requestCode` has no default. If the caller passes -1, the scanner starts without a result
     * path and nothing comes back to `onActivityResult`.
     */
    fun  toScanQrCode(activity: Activity,requestCode: Int){
        if (isNeedLogin(activity)){
            startActivity(activity,ActivityScanerCode::class.java,requestCode = requestCode)
        }
    }

    fun toMyShift(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,MyShiftActivity::class.java)
        }
    }

    fun toMyAddress(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,MyAddressActivity::class.java)
        }
    }

    /**
     * Login-gated, and the optional Bundle is forwarded unchanged.
     */
    fun toAddAddress(activity: Activity,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity,AddAddressActivity::class.java,bundle = bundle)
        }
    }

    /**
     * About and help-center screens open without a login check.
     */
    fun toAboutMe(activity: Activity){
        startActivity(activity,AboutMeActivity::class.java)
    }

    fun  toHelpCenter(activity: Activity){
        startActivity(activity,HelperCenterActivity::class.java)
    }

    fun  toAskQuestion(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,AskQuestionActivity::class.java)
        }
    }

    /**
     * Builds its own Bundle, holding "url" and "title", instead of taking one from the caller. The
     * web screen therefore reads both from inside the `bean_name` extra. No login check applies.
     */
    fun toHtml(activity: Activity,requestCode: Int =-1,title:String,url:String){
        val bundleOf = Bundle()
        bundleOf.putString("url", url)
        bundleOf.putString("title", title)
        startActivity(activity,HtmlActivity::class.java,requestCode = requestCode,bundle = bundleOf)
    }

    fun toLiveRecord(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,LiveRecordActivity::class.java)
        }
    }

    /**
     * Error-correction, score-report and problem-resolution screens are not login-gated. Only the
     * score report can finish the caller.
     */
    fun toErrorCorrection(activity: Activity,bundle: Bundle?=null){
        startActivity(activity,ErrorCorrectionActivity::class.java,bundle = bundle)
    }

    fun toScoreReport(activity: Activity,bundle: Bundle?=null,isNeedFinish: Boolean = false){
        startActivity(activity,ScoreReportActivity::class.java,isNeedFinish = isNeedFinish,bundle = bundle)
    }

    fun  toProblemResolution(activity: Activity,bundle: Bundle?=null){
        startActivity(activity,ProblemResolutionActivity::class.java,bundle = bundle)
    }

    /**
     * Login-gated launch of `SignInActivity`, forwarding the optional Bundle.
     */
    fun toFaceSign(activity: Activity,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity,SignInActivity::class.java,bundle = bundle)
        }

    }

    fun toErrorQuestion(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,ErrorQuestionActivity::class.java)
        }
    }

    fun toQuestionRecord(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,QuestionRecordActivity::class.java)
        }
    }

    fun toMessageNotice(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,MessageActivity::class.java)
        }
    }

    fun toAllPlayRecord(activity: Activity){
        if (isNeedLogin(activity)){
            startActivity(activity,AllPlayRecordActivity::class.java)
        }
    }

    fun toClassToClass(activity: Activity,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity, ClassToClassActivity::class.java,bundle = bundle)
        }
    }

    /**
     * `bundle` has no default here, so callers must pass a Bundle or an explicit null.
     */
    fun toOrderDetails(activity: Activity,bundle: Bundle?){
        if (isNeedLogin(activity)){
            startActivity(activity, OrderDetailsActivity::class.java,bundle = bundle)
        }
    }

    fun toDefaultQuality(activity: Activity,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity, DefaultQualityActivity::class.java,bundle = bundle)
        }
    }

    /**
     * The default `requestCode` is 0, not -1 as elsewhere. Because only -1 means "no result", a
     * call with defaults still goes through `startActivityForResult` with code 0.
     */
    fun toUserSignature(activity: Activity,requestCode: Int =0,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity, UserSignatureActivity::class.java,requestCode = requestCode,bundle = bundle)
        }
    }

    fun toSharePoster(activity: Activity,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity, SharePosterActivity::class.java,bundle = bundle)
        }
    }

    fun toRealNameAuth(activity: Activity,bundle: Bundle?=null){
        if (isNeedLogin(activity)){
            startActivity(activity, RealNameAuthActivity::class.java,bundle = bundle)
        }
    }
    
    /**
     * `bundle` is a required nullable parameter, as in `toVideoQuestion` below.
     */
    fun toVideoQuestionStart(activity: Activity,bundle: Bundle?){
        if (isNeedLogin(activity)){
            startActivity(activity, VideoStartQuestionActivity::class.java,bundle = bundle)
        }
    }

    /**
     * Finishes the caller after launching. If login fails, neither the launch nor the finish
     * happens, and the caller stays open behind the login screen.
     */
    fun toVideoQuestion(activity: Activity,bundle: Bundle?){
        if (isNeedLogin(activity)){
            startActivity(activity, VideoQuestionActivity::class.java,isNeedFinish = true,bundle = bundle)
        }
    }

    //跳转
    private fun startActivity(activity: Activity,clazz:Class<*> ,view: View?=null,
                              str:String = "",requestCode: Int =-1,isNeedFinish :Boolean =false,bundle: Bundle?=null){
        // An explicit Intent for the given class, so only that screen inside the app can receive
        // it.
        val intent = Intent(activity, clazz)
        // A null Bundle adds no extra at all; a non-null one is nested whole under `beanName`.
        bundle?.apply {
            intent.putExtra(beanName,this)
        }
        // The shared-element path needs three things: SDK above 21 (so API 21 itself takes the
        // plain path), a non-null view, and a non-empty transition name. Example: a search call on
        // API 23 with a view uses the animation, while the same call with a null view starts
        // plainly.
        if (Build.VERSION.SDK_INT>21&&view!=null&&str.isNotEmpty()){
            // -1 is the only value treated as "no result wanted". Any other value, including 0,
            // goes through `startActivityForResult`.
            if (requestCode != -1){
                activity.startActivityForResult(intent,requestCode,
                    ActivityOptions.makeSceneTransitionAnimation(activity,view,str).toBundle())
            } else{
                activity.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(activity,view,str).toBundle())
            }
        }
       else {
            // The same request-code rule, applied without transition options.
            if (requestCode != -1){
                activity.startActivityForResult(intent,requestCode)
            } else{
                activity.startActivity(intent)
            }
        }
        // Finishing happens only after the new screen has been requested, so the caller is never
        // closed without a launch having been issued.
        if (isNeedFinish) finish(activity)
    }

    /**
     * Public so screens can close themselves consistently. Above SDK 21, `finishAfterTransition`
     * plays any reverse shared-element transition before closing; on older versions it is a plain
     * `finish`.
     */
    fun finish(activity: Activity){
        if (Build.VERSION.SDK_INT>21){
            activity.finishAfterTransition()
        }else {
            activity.finish()
        }
    }

    /**
     * Returns whether the stored `is_login` flag is true. When it is false, this opens the login
     * screen as a side effect, without finishing the caller and without a request code. No result
     * comes back, so the user must retrigger the original action after logging in. The Bundle it
     * sends carries "type"="display".
     */
    fun isNeedLogin(activity: Activity) :Boolean{
        if (!YxsSpUtils.getBoolean("is_login")){
            val bundle = Bundle()
            bundle.putString("type","display")
            toLoginActivity(activity,false,bundle)
        }
        // The flag is read a second time for the return value. Because `startActivity` only
        // schedules the login screen, this is still false right after that screen was opened, so
        // the gated launch is skipped.
        return YxsSpUtils.getBoolean("is_login")
    }

}
