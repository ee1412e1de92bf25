/*
 * Holds one vocabulary entry's text fields, its audio, img and videoId values, its target fields
 * and a list of VocabularySyllable parts, all mutable and defaulted.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

/**
 * Because every constructor parameter has a default, an instance can be built with no arguments.
 * The generated equals and hashCode use all fifteen properties, including the syllable list.
 */
data class WordResource(  var vocabularyId  : String = "",
                          var name          : String = "",
                          var type          : Int = 0,
                          var descrip       : String = "",
                          var symbol        : String = "",
                          var syllable      : String = "",
                          var audio         : String = "",
                          var img           : String = "",
                          var analysis      : String = "",
                          var syllableType  : String = "",
                          var partOfSpeech  : String = "",
                          var videoId       : String = "",
                          var targetType    : Int = 0,
                          var targetId      : String = "",
    var vocabularySyllableList: List<VocabularySyllable> = listOf()
) {

}
