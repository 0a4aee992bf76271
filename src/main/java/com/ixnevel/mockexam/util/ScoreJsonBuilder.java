/*
 * Builds the scoring request JSON for each core type (en.pred, en.pqan, en.longword, en.pict,
 * en.pche, en.retell) from one question of a test paper. Each public builder sets its
 * type-specific keys with rank 100 and a precision, and turns the question's answer entities into
 * {"text": ...} arrays through toJsonArray. It then passes that same object to addBasicFields or
 * addBasicFieldsNoTask, which append the paper, problem, student, task and app ids. Except in
 * buildEnPredScore, a null answero makes the builder return an empty object with none of these
 * keys. JSON errors are logged, and the partly filled object is still returned.
 */
package com.ixnevel.mockexam.util;

import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.mockexam.entity.testpager.AnswersEntity;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.galnerex.config.AppConfig;
import com.galnerex.config.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreJsonBuilder {

    /**
     * Maps each entity to {"text": entity.text} in list order, and a null list gives an empty
     * array. Under org.json a null text leaves that element as {}, because putting a null value
     * removes the key.
     */
    private static JSONArray toJsonArray(List<AnswersEntity> entities) {
        if (entities == null) {
            return new JSONArray();
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < entities.size(); i++) {
            JSONObject items = new JSONObject();
            try {
                items.put("text", entities.get(i).text);
                array.put(items);
            } catch (JSONException ignored) {
            }
        }
        Log.w("SSoundUtils", "json array: " + array.toString());
        return array;
    }

    /**
     * This builder reads no answer list, so it has no early empty return. question.answerStr must
     * be non-null.
     */
    public static JSONObject buildEnPredScore(String questionId, TestPaperEntity question, PublishEntity publishEntity) {
        JSONObject jsonObject = new JSONObject();
//        {"coreType":"en.pred.score",
//                "refText":"参考答案",
//                "rank":100,
//                "precision":0.5,
//                "symbol":1
//        }
        try {
            jsonObject
                    .put("coreType", "en.pred.score")
                    .put("refText", question.answerStr.replace("\r", "").replace("\t", "").replace("\n", ""))
                    .put("rank", 100)
                    .put("precision", 0.5)
                    .put("symbol", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w("SSoundUtils", "ssoundEnPredScore: " + jsonObject.toString());
        // Returns the object after addBasicFields has added the shared ids, task_id included, so
        // publishEntity must be non-null.
        return addBasicFields(jsonObject, questionId, question, publishEntity);
    }

    /**
     * Mutates and returns the same object it was given. paper_id and problem_id both get
     * questionId, and student_id and oem_id are read from the UserInfoStore and AppConfig
     * singletons at call time.
     */
    private static JSONObject addBasicFields(JSONObject jsonObject, String questionId, TestPaperEntity question, PublishEntity publishEntity) {
        try {
            jsonObject.put("paper_id", questionId);
            // Fixed value, and the only key that addBasicFieldsNoTask does not write.
            jsonObject.put("ginger_mode", "Asynchrony");
            jsonObject.put("atype", question.category);
            jsonObject.put("problem_id", questionId);
            jsonObject.put("student_id", UserInfoStore.getInstance().getUserId());
            jsonObject.put("task_id", publishEntity.taskId);
            jsonObject.put("oem_id", AppConfig.getInstance().getAppId());
        } catch (JSONException e) {
            Log.w("SSoundUtils", "ssound -- basic[JSONException]: " + e);
            return jsonObject;
        }
        Log.w("SSoundUtils", "ssound -- basic: " + jsonObject.toString());
        return jsonObject;
    }

    /**
     * When answero is null this returns an empty object without the shared ids. Otherwise lm
     * carries every answer and key carries the key points.
     */
    public static JSONObject buildEnPqanScore(String questionId, TestPaperEntity question, PublishEntity publishEntity) {
        JSONObject jsonObject;
//        {"coreType":"en.pqan.score",
//                "rank":100,
//                "precision":0.5,
//                "symbol":1,
//                "quest_ans":"原文",
//                "lm":[{"text":"I have a dog"}, {"text":"I have a dog"}],  // 普通
//                "key":[{"text":"I have a dog"}, {"text":"I have a dog"}]  // 关键词
//        }
        List<AnswersEntity> answeros = question.answero;
        Log.w("SSoundUtils", "entities: " + answeros);
        if (answeros == null) {
            jsonObject = new JSONObject();
        } else {
            List<AnswersEntity> lm = new ArrayList<>();
            // Shallow copy of answero in the same order; the entity objects themselves are shared,
            // not copied.
            for (int i = 0; i < answeros.size(); i++) {
                lm.add(answeros.get(i));
            }
            // skeyPoint must be non-null. "dog/a red cat" gives two key entries, String.split
            // drops trailing empty pieces, and an empty skeyPoint still yields one entry with text
            // "".
            String[] keyPoints = question.skeyPoint.split("/");
            JSONArray key = new JSONArray();
            for (String s : keyPoints) {
                JSONObject keyText = new JSONObject();
                try {
                    keyText.put("text", s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                key.put(keyText);
            }

            jsonObject = new JSONObject();
            try {
                // quest_ans takes astring as it is, without the line-break stripping done in
                // buildEnPredScore.
                jsonObject.put("coreType", "en.pqan.score")
                        .put("rank", 100)
                        .put("precision", 0.5)
                        .put("symbol", 1)
                        .put("quest_ans", question.astring)
                        .put("lm", toJsonArray(lm))
                        .put("key", key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("SSoundUtils", "ssoundEnPqanScore: " + jsonObject.toString());
            jsonObject = addBasicFields(jsonObject, questionId, question, publishEntity);
        }

        return jsonObject;
    }

    /**
     * Writes the same ids as addBasicFields, task_id included, but leaves out ginger_mode.
     */
    private static JSONObject addBasicFieldsNoTask(JSONObject jsonObject, String questionId, TestPaperEntity question, PublishEntity publishEntity) {
        try {
            jsonObject.put("paper_id", questionId);
            jsonObject.put("atype", question.category);
            jsonObject.put("problem_id", questionId);
            jsonObject.put("student_id", UserInfoStore.getInstance().getUserId());
            jsonObject.put("task_id", publishEntity.taskId);
            jsonObject.put("oem_id", AppConfig.getInstance().getAppId());
        } catch (JSONException e) {
            Log.w("SSoundUtils", "ssound -- basic[JSONException]: " + e);
            return jsonObject;
        }
        Log.w("SSoundUtils", "ssound -- basic: " + jsonObject.toString());
        return jsonObject;
    }


    /**
     * Splits engineText into lines and joins them into refText. The phones object pairs each line
     * with the answer text at the same position.
     */
    public static JSONObject buildEnLongwordScore(String questionId, TestPaperEntity question, PublishEntity publishEntity) {
        JSONObject jsonObject;

        List<AnswersEntity> answeros = question.answero;
        Log.w("SSoundUtils", "entities: " + answeros);
        if (answeros == null) {
            jsonObject = new JSONObject();
        } else {
            List<AnswersEntity> lm = new ArrayList<>();
            for (int i = 0; i < answeros.size(); i++) {
                lm.add(answeros.get(i));
            }
            String refStr = question.engineText;

            String[] phoneStrs = null;
            String res = "";
            // With empty or null engineText, refText stays "" and phones stays empty, but the
            // request is still built with its shared ids.
            if (!TextUtils.isEmpty(refStr)) {
                // Splits only on the exact CRLF pair, so a bare LF stays inside one piece.
                // "have\r\na\r\ndog" gives refText "have,a,dog".
                phoneStrs = refStr.split("\r\n");
                res = refStr.replace("\r\n", ",");
            }

            JSONObject phones = new JSONObject();
            try {
                // phones is filled only when the line count equals the answer count; three lines
                // with two answers leave it as {}. A repeated line keeps the text of its last
                // occurrence, since put replaces the earlier value.
                if (phoneStrs != null && lm.size() == phoneStrs.length) {
                    for (int i = 0; i < lm.size(); i++) {
                        phones.put(phoneStrs[i], lm.get(i).text);
                    }
                }
            } catch (Exception e) {
            }

            jsonObject = new JSONObject();
            try {
                /**
                 * {"coreType":"en.longword.score",
                 * "rank":100,
                 * "precision":1,
                 * "refText":"have,a,dog",
                 * "phones":{
                 * "have":"I have a dog",
                 * "a":"I have a dog",
                 * "dog":"I have a dog"
                 * }
                 * }
                 */
                jsonObject.put("coreType", "en.longword.score")
                        .put("rank", 100)
                        .put("precision", 1)
                        .put("refText", res)
                        .put("phones", phones);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("SSoundUtils", "ssoundEnPqanScore: " + jsonObject.toString());
            // Uses the variant without ginger_mode, so this is the only core type whose request
            // lacks that key.
            jsonObject = addBasicFieldsNoTask(jsonObject, questionId, question, publishEntity);
        }

        return jsonObject;
    }

    /**
     * Sends every answer as lm, with no symbol or key list. A null answero gives an empty object.
     */
    public static JSONObject buildEnPictScore(String questionId, TestPaperEntity question, PublishEntity publishEntity) {
        JSONObject jsonObject;
        /**
         * {"coreType":"en.pict.score",
         * "rank":100,
         * "precision":0.5,
         * "lm":[{"text":"我有一只狗"}, {"text":"我有一只狗"}]
         * }
         */
        List<AnswersEntity> answeros = question.answero;
        Log.w("SSoundUtils", "entities: " + answeros);
        if (answeros == null) {
            jsonObject = new JSONObject();
        } else {
            List<AnswersEntity> answer = new ArrayList<>();
            for (int i = 0; i < answeros.size(); i++) {
                answer.add(answeros.get(i));
            }
            Log.w("SSoundUtils", "answer: " + answer.toString());
            jsonObject = new JSONObject();
            try {
                jsonObject.put("coreType", "en.pict.score")
                        .put("rank", 100)
                        .put("precision", 0.5)
                        .put("lm", toJsonArray(answer));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("SSoundUtils", "ssoundEnPictScore: " + jsonObject.toString());
            jsonObject = addBasicFields(jsonObject, questionId, question, publishEntity);
        }

        return jsonObject;
    }

    /**
     * Sorts answers by their answer code: "0" goes to lm, "1" to key and "2" to unkey. Any other
     * or null code is dropped, so codes "1","0","3" give one key entry, one lm entry and nothing
     * for the third.
     */
    public static JSONObject buildEnPcheScore(String questionId, TestPaperEntity question, PublishEntity publishEntity) {
        JSONObject jsonObject;
//        {"coreType":"en.pche.score",
//                "rank":100,
//                "precision":0.5,
//                "lm":[{"text":"我有一只狗"}, {"text":"我有一只狗"}],  // 漏选
//                "key":[{"text":"我有一只狗"}, {"text":"我有一只狗"}],  // 正确
//                "unkey":[{"text":"我有一只狗"}, {"text":"我有一只狗"}]   // 错选
//        }
        List<AnswersEntity> answeros = question.answero;
        Log.w("SSoundUtils", "entities: " + answeros);
        if (answeros == null) {
            jsonObject = new JSONObject();
        } else {
            List<AnswersEntity> lm = new ArrayList<>();
            List<AnswersEntity> key = new ArrayList<>();
            List<AnswersEntity> unkey = new ArrayList<>();
            for (int i = 0; i < answeros.size(); i++) {
                AnswersEntity entity = answeros.get(i);
                if ("0".equals(entity.answer)) {
                    lm.add(entity);
                } else if ("1".equals(entity.answer)) {
                    key.add(entity);
                } else if ("2".equals(entity.answer)) {
                    unkey.add(entity);
                }
            }

            jsonObject = new JSONObject();
            try {
                jsonObject.put("coreType", "en.pche.score")
                        .put("rank", 100)
                        .put("precision", 0.5)
                        .put("lm", toJsonArray(lm))
                        .put("key", toJsonArray(key))
                        .put("unkey", toJsonArray(unkey));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("SSoundUtils", "ssoundEnPcheScore: " + jsonObject.toString());
            jsonObject = addBasicFields(jsonObject, questionId, question, publishEntity);
        }

        return jsonObject;
    }

    /**
     * Same shape as buildEnPictScore plus symbol 1. A null answero gives an empty object.
     */
    public static JSONObject buildEnRetellScore(String questionId, TestPaperEntity question, PublishEntity publishEntity) {

//        {"coreType":"en.retell.score",
//                "rank":100,
//                "precision":0.5,
//                "symbol":1,
//                "lm":[{"text":"我有一只狗"}, {"text":"我有一只狗"}]
//        }

        JSONObject jsonObject;
        List<AnswersEntity> answers = question.answero;
        Log.w("SSoundUtils", "entities: " + answers);
        if (answers == null) {
            jsonObject = new JSONObject();
        } else {
            List<AnswersEntity> lm = new ArrayList<>();
            for (int i = 0; i < answers.size(); i++) {
                lm.add(answers.get(i));
            }
            jsonObject = new JSONObject();
            try {
                jsonObject.put("coreType", "en.retell.score")
                        .put("rank", 100)
                        .put("precision", 0.5)
                        .put("symbol", 1)
                        .put("lm", toJsonArray(lm));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("SSoundUtils", "ssoundEeRetellScore: " + jsonObject.toString());
            jsonObject = addBasicFields(jsonObject, questionId, question, publishEntity);
        }
        return jsonObject;
    }
}
