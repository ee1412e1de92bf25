package cn.drarovik.ccstudentsclient.business.bean

/**
 * The groups of a class; the first student of a group is its leader. isExpand is local state.
 */
data class ClassGroupBean(var groupList: List<ClassGroup>? = null) {
    data class ClassGroup(
        var groupId: String? = null, var groupName: String? = null, var count: Int = 0,
        var stuList: List<GroupStudent>? = null, var isExpand: Boolean = false
    ) {
        data class GroupStudent(var stuId: String? = null, var stuName: String? = null, var url: String? = null)
    }
}
