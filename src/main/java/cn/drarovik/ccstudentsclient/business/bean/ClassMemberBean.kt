/*
 * Holds a class's two member lists: students with id, name and head key, and teachers with name
 * and head key only.
 */
package cn.drarovik.ccstudentsclient.business.bean

/**
 * The students and teachers of a class.
 */
data class ClassMemberBean(var stuList: List<Student>? = null, var tearList: List<Teacher>? = null) {
    data class Student(var stuId: String? = null, var name: String? = null, var headKey: String? = null)
    data class Teacher(var userName: String? = null, var headKey: String? = null)
}
