/*
 * Runs a daily check-in screen with a month calendar that marks checked-in days, a running total,
 * a quote, a background image and a check-in button. initData loads the marks for the calendar's
 * current month and the detail payload. Paging the calendar loads each further month once, using
 * clockArray as the record of loaded months. A double tap on the button posts a check-in only
 * while isBlockIn is false. On success, today is marked, the total is shown one higher, a flag is
 * stored, and a dialog opens using the img and chickenSoup values that setData saved.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.LunarUtil
import com.socks.library.KLog
import com.vondear.rxtools.RxImageTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.BlockInDaysBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.dialog.ClockInDialog
import kotlinx.android.synthetic.main.act_clock_in.*

@ContentView(R.layout.act_clock_in)
class ClockInActivity : BaseCoreActivity() {

    // Total days taken from the detail response; blockSuccess displays blockNums+1 but leaves this
    // field unchanged.
    var blockNums = 0
    // Starts true, so the check-in button does nothing until setData sees an is_clockIn value
    // other than "1".
    var isBlockIn = true
    // Keys of the form "year-month" for months whose marks are already on the calendar, built from
    // the unpadded strings passed to requestBlockInDays.
    var clockArray = mutableListOf<String>()
    override fun initView(savedInstanceState: Bundle?) {
        // Shows today's month and day, formatted from the system clock.
        Act_ClockIn_Month.text = "${YxsUtils.FormatTime(System.currentTimeMillis(),"MM",false)}/"
        Act_ClockIn_Day.text = "${YxsUtils.FormatTime(System.currentTimeMillis(),"dd",false)}"
    }

    override fun initData() {
        // Called with the calendar's current year and month; updateDate with no arguments falls
        // back to the same values.
        requestBlockInDays(Act_ClockIn_Calendar.curYear.toString(),Act_ClockIn_Calendar.curMonth.toString())
        updateDate()
        requestData()
    }

    // Lunar month names, read by getLunarMonth at index month-1.
    private val lunar = mutableListOf<String>("正","二","三","四","五","六","七","八","九",
        "十","冬","腊")
    override fun initListener() {
        Act_ClockIn_Back.setOnDoubleClickListener {
            mActivity.finish()
        }
        Act_ClockIn_Up.setOnClickListener {
            Act_ClockIn_Calendar.scrollToPre(true)
        }
        Act_ClockIn_Next.setOnClickListener {
            Act_ClockIn_Calendar.scrollToNext(true)
        }
        // On each page change the header text is updated, and marks are fetched unless that month
        // is already in clockArray.
        Act_ClockIn_Calendar.setOnMonthChangeListener { year, month ->

            updateDate("$year","$month")

            requestBlockInDays("$year","$month")
        }

        // The guard blocks a second post once today is checked in, or before the details have
        // loaded.
        Act_ClockIn.setOnDoubleClickListener {
            if (!isBlockIn){
                blockIn()
            }
        }
        Act_ClockIn_BG.setOnDoubleClickListener {
            // Opens the loaded background image full size, but only if a drawable has already been
            // set.
            if (Act_ClockIn_BG.drawable != null){
                val bitmap = (Act_ClockIn_BG.drawable as BitmapDrawable).bitmap
                if (bitmap != null){
                    RxImageTool.showBigImageView(mActivity,bitmap)
                }
            }
        }
    }

    // Posts user_id with an md5 signature of the parameters; response code 100 goes to setData,
    // and any other code shows the server message as a toast.
    private fun requestData(){
        val hashMap = defaultHashMap(this)
        hashMap["user_id"] = YxsSpUtils.getString("user_ID")
        MyOkGoUtils.getInstance().postloadData(mActivity,Urls.MY_BLOCK_IN_DETAILS,hashMap,Utils.md5(hashMap),object : MyStringCallBack(){
            override fun success(response: String?) {
                KLog.e("yxs","获取的打卡详情：$response")
                if (YxsUtils.getCode(response) == 100){
                    setData(response)
                }else{RxToast.warning(YxsUtils.getMessage(response))}
            }
        })
    }

    var img = ""
    fun setData(content: String?){
        val data = YxsUtils.getJsonObject(content,"data")
        val days = YxsUtils.getMessage(data, "days")
        // days must be numeric, because toInt throws on any other text.
        blockNums = days.toInt()
        Act_ClockIn_DayNums.text = YxsUtils.SetTextColor("你已累计打卡${days}天",6,0,"#F06521")

        val isClockIn = YxsUtils.getMessage(data, "is_clockIn")
        if (isClockIn == "1"){
            isBlockIn = true
            Act_ClockIn.setImageResource(R.mipmap.clock_in_ok)
        }else{
            isBlockIn = false
            Act_ClockIn.setImageResource(R.mipmap.icon_clock_in)
        }

        // The quote and image URL come from data.info and are also kept in chickenSoup and img for
        // the success dialog.
        Act_ClockIn_ChickenSoup.text = YxsUtils.getMessage(YxsUtils.getJsonObject(data, "info"), "quotes")
        GlideUtils.load(mActivity,YxsUtils.getMessage(YxsUtils.getJsonObject(data, "info"), "img"), Act_ClockIn_BG)

        img = YxsUtils.getMessage(YxsUtils.getJsonObject(data, "info"), "img")
        chickenSoup = Act_ClockIn_ChickenSoup.text.toString()
    }
    var chickenSoup = ""

    // Returns early for months already loaded; no request is sent for them.
    private fun requestBlockInDays(year : String,month : String){
        if (clockArray.contains("$year-$month")) return
        val hashMap = defaultHashMap(this)
        hashMap["user_id"] = YxsSpUtils.getString("user_ID")
        // A one-digit month is padded, so month "3" is sent as year-03-01 and the server always
        // receives the first day of the month.
        hashMap["date"] = "$year-${if (month.length == 1) "0$month" else month}-01"
        KLog.e("yxs","获取打卡天数参数：${hashMap.toString()}")
        MyOkGoUtils.getInstance().postloadData(mActivity,Urls.MY_BLOCK_IN_DAYS,hashMap,Utils.md5(hashMap),object : MyStringCallBack(){
            override fun success(response: String?) {
                KLog.e("yxs","获取的打卡天数：$response")
                if (YxsUtils.getCode(response) == 100){
                    val gsonUtils =
                        YxsUtils.gsonUtils(response, BlockInDaysBean::class.java) as BlockInDaysBean

                    val map = HashMap<String, Calendar>()
                    // Keeps only the entries whose sign equals the checked-in label; all other
                    // days stay unmarked.
                    val list = gsonUtils.data.filter {
                        it.sign == "已打卡"
                    }

                    for (item in list){
                        // Skips dates shorter than 8 characters or without exactly three
                        // dash-separated parts.
                        if (item.date.length >= 8){
                            val split = item.date.split("-")
                            if (split.size == 3){
                                val year = item.date.split("-")[0]
                                val month = item.date.split("-")[1]
                                val day = item.date.split("-")[2]
                                val schemeCalendar =
                                    getSchemeCalendar(
                                        year,
                                        month,
                                        day,
                                        0xFFFFFF,
                                        "有任务"
                                    )
                                // The map is keyed by the Calendar's string form, so a day that
                                // appears twice produces a single mark.
                                map[schemeCalendar.toString()] = schemeCalendar
                            }
                        }
                    }
                    Act_ClockIn_Calendar.addSchemeDate(map)
                    // The month is cached only after a successful response, so a failed month is
                    // requested again when the user returns to it.
                    clockArray.add("$year-$month")
                }else{RxToast.warning(YxsUtils.getMessage(response))}
            }
        })
    }


    // Sends only the default parameters, without user_id.
    private fun blockIn(){
        val hashMap = defaultHashMap(this)
        MyOkGoUtils.getInstance().postloadData(mActivity,Urls.MY_BLOCK_IN,hashMap,Utils.md5(hashMap),object : MyStringCallBack(){
            override fun success(response: String?) {
                KLog.e("yxs","获取的打卡返回：$response")
                if (YxsUtils.getCode(response) == 100){
                    //打卡成功
                    blockSuccess()
                }else{RxToast.warning(YxsUtils.getMessage(response))}
            }
        })
    }

    private fun blockSuccess(){
        // Today's year, month and day are formatted separately so they can be parsed back into a
        // scheme Calendar.
        val year = YxsUtils.FormatTime(System.currentTimeMillis(),"yyyy",false)
        val month = YxsUtils.FormatTime(System.currentTimeMillis(),"MM",false)
        val day = YxsUtils.FormatTime(System.currentTimeMillis(),"dd",false)
        val schemeCalendar =
            getSchemeCalendar(
                year, month, day, 0xFFFFFF,
                "有任务"
            )
        val map = HashMap<String,Calendar>()
        map[schemeCalendar.toString()] = schemeCalendar
        Act_ClockIn_Calendar.addSchemeDate(map)
        isBlockIn = true
        Act_ClockIn.setImageResource(R.mipmap.clock_in_ok)
        Act_ClockIn_DayNums.text = YxsUtils.SetTextColor("你已累计打卡${blockNums+1}天",6,0,"#F06521")
        // Stores a persistent flag under user_is_sign_id after a successful check-in.
        YxsSpUtils.putBoolean("user_is_sign_id",true)
        showSuccessDialog()
        RxToast.success("打卡成功！")
    }

    private fun showSuccessDialog(){
        // Builds the dialog from the calendar's current date; solarToLunar index 1 goes through
        // getLunarMonth, and index 2 goes through Utils.lunar.
        dialog.setData("${Act_ClockIn_Calendar.curYear}年${Act_ClockIn_Calendar.curMonth}月",
            "${Act_ClockIn_Calendar.curDay}",
            "${getLunarMonth(LunarUtil.solarToLunar(Act_ClockIn_Calendar.curYear,Act_ClockIn_Calendar.curMonth,Act_ClockIn_Calendar.curDay)[1]
            )}月${Utils.lunar(LunarUtil.solarToLunar(Act_ClockIn_Calendar.curYear,Act_ClockIn_Calendar.curMonth,Act_ClockIn_Calendar.curDay)[2].toString())}",
            img,
            chickenSoup
        )
    }

    // Builds a scheme mark for one day; each part is parsed with toInt, so text that is not
    // numeric throws.
    private fun getSchemeCalendar(year: String, month: String, day: String, color: Int, text: String): Calendar{
        val calendar = Calendar()
        calendar.setYear(year.toInt())
        calendar.setMonth(month.toInt())
        calendar.setDay(day.toInt())
        calendar.schemeColor = color//如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        return calendar
    }

    // Accepts 1 to 12; for example, 11 returns lunar[10], and any value outside that range returns
    // "0".
    private fun getLunarMonth(i: Int): String {
        KLog.e("yxs","获取农历月份："+i)
        return if ((i-1) < 0 || i > lunar.size){
            "0"
        }else{
            lunar[i - 1]
        }
    }

    // An empty argument falls back to the calendar's current year or month.
    private fun updateDate(year: String = "",month: String = ""){
        Act_ClockIn_Date.text = "" +
                "${if (year.isEmpty())Act_ClockIn_Calendar.curYear else year}年" +
                "${if (month.isEmpty())Act_ClockIn_Calendar.curMonth else month}月"
    }

    // Created on the first call to showSuccessDialog and then reused for later check-ins.
    val dialog by lazy { ClockInDialog(mActivity) }
}
