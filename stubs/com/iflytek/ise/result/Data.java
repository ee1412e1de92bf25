// Stand-in for the in-house iFlytek ISE wrapper's parsed result (called members only): the path
// xml_result/read_sentence/rec_paper/read_chapter of the ISE result XML.
package com.iflytek.ise.result;

public class Data {
    private final XmlResult xml_result;

    public Data(Result readChapter) {
        xml_result = new XmlResult(readChapter);
    }

    public XmlResult getXml_result() { return xml_result; }

    public static class XmlResult {
        private final ReadSentence read_sentence;

        XmlResult(Result r) { read_sentence = new ReadSentence(r); }

        public ReadSentence getRead_sentence() { return read_sentence; }
    }

    public static class ReadSentence {
        private final RecPaper rec_paper;

        ReadSentence(Result r) { rec_paper = new RecPaper(r); }

        public RecPaper getRec_paper() { return rec_paper; }
    }

    public static class RecPaper {
        private final Result read_chapter;

        RecPaper(Result r) { read_chapter = r; }

        public Result getRead_chapter() { return read_chapter; }
    }
}
