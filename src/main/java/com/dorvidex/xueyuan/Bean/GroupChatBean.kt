package com.dorvidex.xueyuan.Bean

/**
 * A chat row (friend or group) of the heard-teacher list, built from Tencent IM objects.
 * sender is set for group messages; the 5th argument is the text of the last message.
 */
class GroupChatBean(var groupName: String, var groupID: String, var groupPortrait: String, var sender: String?,
                    var groupAnnouncement: String, var timeDate: Long, var senderName: String = "") {
    /**
     * These values are copied once, at construction. Reassigning groupPortrait, groupAnnouncement,
     * timeDate or senderName later leaves these copies unchanged.
     */
    var photo: String = groupPortrait
    var lastMessage: String = groupAnnouncement
    var lastMessageTime: Long = timeDate
    var lastMessageUser: String = senderName
    var isHaveMessage: Boolean = false
}
