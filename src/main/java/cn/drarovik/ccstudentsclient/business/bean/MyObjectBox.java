/*
 * Builds the ObjectBox schema for four stored entities and hands it to a store builder. builder()
 * is the entry point: it calls getModel() to turn the schema into bytes, then registers the
 * descriptors IsStudy_, VideoListBean_, LoginBean_ and VocabularyListBean2_. getModel() gives
 * every entity and property a small local id paired with a long uid, and records the highest
 * entity, index and relation ids used. Several of those pairs are repeated elsewhere in the model,
 * so changing one means updating every place that repeats it.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

  /**
   * Returns a new store builder that has not been built yet, so callers can configure it further.
   * The four entities are registered in the same order they are declared in getModel(): IsStudy,
   * VideoListBean, LoginBean, VocabularyListBean2.
   */
  public static BoxStoreBuilder builder() {
      BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
      builder.entity(IsStudy_.__INSTANCE);
      builder.entity(VideoListBean_.__INSTANCE);
      builder.entity(LoginBean_.__INSTANCE);
      builder.entity(VocabularyListBean2_.__INSTANCE);
      return builder;
  }

  // Property types and flags are raw ObjectBox model codes
  private static byte[] getModel() {
      // One ModelBuilder collects the whole schema; each entity block opens with entity(name), and
      // entityDone() closes it before the next block starts.
      ModelBuilder modelBuilder = new ModelBuilder();
      // These last-id markers are maxima over the whole model: entity id 4 with this uid belongs
      // to VocabularyListBean2, the highest of LoginBean 1, IsStudy 2, VideoListBean 3 and
      // VocabularyListBean2 4.
      modelBuilder.lastEntityId(4, 2258636255478893021L);
      modelBuilder.lastIndexId(0, 0L);
      // Relation id 2 and its uid are the same pair given to the mVideoListBeans relation below,
      // the higher of the two relations.
      modelBuilder.lastRelationId(2, 7218830243545519180L);

      ModelBuilder.EntityBuilder isStudyBuilder = modelBuilder.entity("IsStudy");
      // lastPropertyId repeats the id and uid of the highest property, here uId with id 4;
      // LoginBean's 32 likewise matches isMultiClassStage.
      isStudyBuilder.id(2, 3621858916060322307L).lastPropertyId(4, 8533298163783128449L);
      // Every id property uses type code 6 with a flag; only LoginBean's id carries 3 instead of
      // 1.
      isStudyBuilder.property("id", 6).id(1, 3451273047864496773L).flags(1);
      isStudyBuilder.property("targetId", 9).id(2, 3052874293089651356L);
      isStudyBuilder.property("taskId", 9).id(3, 4833353319871476886L);
      isStudyBuilder.property("uId", 9).id(4, 8533298163783128449L);
      isStudyBuilder.entityDone();

      ModelBuilder.EntityBuilder videoListBeanBuilder = modelBuilder.entity("VideoListBean");
      videoListBeanBuilder.id(3, 1589474192011008942L).lastPropertyId(3, 3761817031192402041L);
      videoListBeanBuilder.flags(1);
      videoListBeanBuilder.property("id", 6).id(1, 7551326461422089106L).flags(1);
      videoListBeanBuilder.property("name", 9).id(2, 1546958425974265269L);
      videoListBeanBuilder.property("audio", 9).id(3, 3761817031192402041L);
      videoListBeanBuilder.entityDone();

      ModelBuilder.EntityBuilder loginBeanBuilder = modelBuilder.entity("LoginBean");
      loginBeanBuilder.id(1, 4458418482094202145L).lastPropertyId(32, 6296914124172219287L);
      loginBeanBuilder.flags(1);
      loginBeanBuilder.property("id", 6).id(1, 3411190767700013565L).flags(3);
      loginBeanBuilder.property("userId", 9).id(2, 1328371937409875722L);
      loginBeanBuilder.property("mobile", 9).id(3, 4876358050646428063L);
      loginBeanBuilder.property("name", 9).id(4, 8754648307191458045L);
      loginBeanBuilder.property("schoolName", 9).id(5, 2834679311569477168L);
      loginBeanBuilder.property("province", 9).id(6, 1093591185332648107L);
      loginBeanBuilder.property("shortProvince", 9).id(7, 6189522032867082641L);
      loginBeanBuilder.property("city", 9).id(8, 1481136531052543372L);
      loginBeanBuilder.property("flag", 9).id(9, 4387591482470626540L);
      loginBeanBuilder.property("userNumber", 9).id(10, 8180864374351636285L);
      loginBeanBuilder.property("picUrl", 9).id(11, 7011460680346593719L);
      loginBeanBuilder.property("openType", 9).id(12, 1979113452538492300L);
      loginBeanBuilder.property("userType", 9).id(13, 4040782543075459113L);
      loginBeanBuilder.property("token", 9).id(14, 4668354648773803227L);
      loginBeanBuilder.property("sysDateTime", 9).id(15, 8600295289457028972L);
      loginBeanBuilder.property("stuJoinSchool", 9).id(16, 3956585601389079488L);
      loginBeanBuilder.property("stuSchoolName", 9).id(17, 4903897763759616872L);
      loginBeanBuilder.property("stuDistributorNo", 9).id(18, 4678464307514573560L);
      loginBeanBuilder.property("stuCoverImg", 9).id(19, 1898789795951153213L);
      loginBeanBuilder.property("teacherJoinSchool", 9).id(20, 2592712234099590681L);
      loginBeanBuilder.property("teacherSchoolName", 9).id(21, 5182244589511180006L);
      loginBeanBuilder.property("teacherDistributorNo", 9).id(22, 2370496014264163355L);
      loginBeanBuilder.property("teacherCoverImg", 9).id(23, 6334377538659151362L);
      loginBeanBuilder.property("bindStatus", 9).id(24, 2745502308720774700L);
      loginBeanBuilder.property("birthday", 9).id(25, 8026425736955565435L);
      loginBeanBuilder.property("sex", 9).id(26, 8124915653611085591L);
      // Declaration order need not follow id order: schoolId (28) is listed before eyecareTime
      // (27), and each property keeps its own id and uid pair.
      loginBeanBuilder.property("schoolId", 9).id(28, 1809224636992124617L);
      // eyecareTime, type and syllableType share type code 5 and flag 4; every other non-id
      // property uses code 9 with no flag.
      loginBeanBuilder.property("eyecareTime", 5).id(27, 1898056962360896013L).flags(4);
      loginBeanBuilder.property("ccCloudApiKey", 9).id(29, 4260865521564852098L);
      loginBeanBuilder.property("ccVideouserid", 9).id(30, 9060641523633724541L);
      loginBeanBuilder.property("isFirstLogin", 9).id(31, 6222494669722969293L);
      loginBeanBuilder.property("isMultiClassStage", 9).id(32, 6296914124172219287L);
      loginBeanBuilder.entityDone();

      ModelBuilder.EntityBuilder vocabularyListBean2Builder = modelBuilder.entity("VocabularyListBean2");
      vocabularyListBean2Builder.id(4, 2258636255478893021L).lastPropertyId(16, 415734405813728348L);
      vocabularyListBean2Builder.flags(1);
      vocabularyListBean2Builder.property("id", 6).id(1, 7322505225042131121L).flags(1);
      vocabularyListBean2Builder.property("vocabularyId", 9).id(2, 1529898161692134846L);
      vocabularyListBean2Builder.property("name", 9).id(3, 3289206240882571234L);
      vocabularyListBean2Builder.property("type", 5).id(4, 4828059337033192998L).flags(4);
      vocabularyListBean2Builder.property("descrip", 9).id(5, 5405822683599739255L);
      vocabularyListBean2Builder.property("symbol", 9).id(6, 6246829260418910511L);
      vocabularyListBean2Builder.property("syllable", 9).id(7, 557152865746619347L);
      vocabularyListBean2Builder.property("audio", 9).id(8, 1871163735027116421L);
      vocabularyListBean2Builder.property("img", 9).id(9, 5632450411621254047L);
      vocabularyListBean2Builder.property("analysis", 9).id(10, 3656992826822341688L);
      vocabularyListBean2Builder.property("partOfSpeech", 9).id(11, 4413294767229661494L);
      vocabularyListBean2Builder.property("videoId", 9).id(12, 6961903709153097449L);
      vocabularyListBean2Builder.property("exist", 9).id(13, 2443022218593414613L);
      vocabularyListBean2Builder.property("targetId", 9).id(14, 2122833702342908583L);
      vocabularyListBean2Builder.property("phoneticSymbol", 9).id(15, 6077550575763645748L);
      vocabularyListBean2Builder.property("syllableType", 5).id(16, 415734405813728348L).flags(4);
      // Both relations point at target entity 3 with uid 1589474192011008942, the pair declared
      // for VideoListBean, so the two places must change together.
      vocabularyListBean2Builder.relation("videoList", 1, 2889098916315519371L, 3, 1589474192011008942L);
      vocabularyListBean2Builder.relation("mVideoListBeans", 2, 7218830243545519180L, 3, 1589474192011008942L);
      vocabularyListBean2Builder.entityDone();

      // Serializes the finished model into the byte array that builder() passes to the
      // BoxStoreBuilder constructor.
      return modelBuilder.build();
  }
}
