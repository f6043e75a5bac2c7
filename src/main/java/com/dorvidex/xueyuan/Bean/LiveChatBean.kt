package com.dorvidex.xueyuan.Bean

/**
 * One live-room chat message, built from a Tencent IM text message. IsVip / IsTeacher are "1" when set.
 */
class LiveChatBean(var userID: String, var userName: String, var photo: String, var IsVip: String, var IsTeacher: String, var msg: String)
