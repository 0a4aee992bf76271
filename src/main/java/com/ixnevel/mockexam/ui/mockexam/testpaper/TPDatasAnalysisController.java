/*
 * Flattens a nested paper tree (paper, sections, questions, sub-items) into the caller's flat list
 * of playable question entries, choosing a conversion by each section's content category. The
 * constructor stores the paper and the output list. createBaseViewForChild or
 * createBaseViewForChildNew then walks each section and hands it to a converter. The converters
 * link each appended item to its stem, section, prompts or options, and mark the first item of a
 * group with isPlayer. Entities are changed in place and the output list is only ever appended to,
 * so running again over the same paper and list adds entries again.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.util.Log;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * use:用于试卷整合解析，例如：160，162结构展开，106与类似结构合并展开
 */
public class TPDatasAnalysisController {

    private static final String TAG = "DatasAnalysisController";

    private TestPaperEntity mPaper;
    /**
     * The output list belongs to the caller. Every converter appends to it and nothing here clears
     * it, so a second run over the same list duplicates entries.
     */
    private List<TestPaperEntity> mFinalTestPaperL;

    public TPDatasAnalysisController(TestPaperEntity paper, List<TestPaperEntity> finalTestPaperList) {
        this.mPaper = paper;
        this.mFinalTestPaperL = finalTestPaperList;
    }

    /**
     * 判断内容类型做不同的数据拆分合并
     */
    private void buildQuestion(TestPaperEntity bigQuestion,List<TestPaperEntity> smallQuestionL) {
        // Only the first child's category is checked, and no stem is stripped first, so a leading
        // stem's category decides. Only 161 converts anything; 106, 160 and 162 just log.
        if (smallQuestionL != null && smallQuestionL.size() > 0) {
            TestPaperEntity child = smallQuestionL.get(0);
            if (child != null) {
                switch (child.category) {
                    case 106:
                        Log.w(TAG, "106 -- 选择题：" + child.id);
                        break;
                    case 160:
                        Log.w(TAG, "160 -- 口语朗读：" + child.id);
                        break;
                    case 161:
                        Log.w(TAG, "161 -- 情景问答：" + child.id);
                        convertFor161(bigQuestion,smallQuestionL);
                        break;
                    case 162:
                        Log.w(TAG, "162 -- 口头表达：" + child.id);
                        break;

                }

            }
        }

    }

    /**
     * 同级 106选择题 转换数据
     *
     * @param choiceQuestionTemp 父
     * @param childs             子
     * @param examplaryQuestion  题干
     */
    private void convertChoiceQuestionsDatasFor106(TestPaperEntity choiceQuestionTemp, List<TestPaperEntity> childs, TestPaperEntity examplaryQuestion) {
        // The branch is chosen once, by the stitleType of the first question passed in. Any value
        // but 21 treats every child as a flat choice item; 21 treats each child as a group with
        // its own sub-list.
        if (choiceQuestionTemp.stitleType != 21) {
            int size = childs.size();
            for (int i = 0; i < size; i++) {
                TestPaperEntity item = childs.get(i);
                //指定是否是第一个，添加题干提示
                item.isPlayer = false;
                // Only the section's first item gets isPlayer true, so the stem prompt is marked
                // once per section.
                if (i == 0) {
                    item.isPlayer = true;
                }
                //题干
                item.description = examplaryQuestion;
                // For example, flag "1" and astring "Apple" become "1. Apple".
                item.astring = item.flag + ". " + item.astring;
                item.category = 106;
                mFinalTestPaperL.add(item);
                Log.w(TAG, "smallQuestionL: " + item.isPlayer);
            }
        } else {
            //21 小题
            int sizeBigExam = childs.size();
            for (int j = 0; j < sizeBigExam; j++) {
                TestPaperEntity smallQuestion = childs.get(j);
                smallQuestion.isPlayer = false;
                smallQuestion.description = examplaryQuestion;

                if (j == 0) {
                    smallQuestion.isPlayer = true;
                }
                //每个大题里的单个小题
                List<TestPaperEntity> smallChildQuestion = new ArrayList<>();
                if (smallQuestion.stitleType == 3) {
                    smallChildQuestion.add(smallQuestion);
                } else if (smallQuestion.stitleType == 21) {
                    //最近一个选项作为后续小题的描述
                    TestPaperEntity optionQuestion = null;
                    List<TestPaperEntity> child = smallQuestion.child;
                    int sizeSmallQuest = child.size();
                    // Items of stitleType 6 are not kept; each only becomes the description of the
                    // items after it. For example, [6a, x, y, 6b, z] gives x and y description 6a
                    // and z description 6b, while items before any 6 get null.
                    for (int k = 0; k < sizeSmallQuest; k++) {
                        TestPaperEntity childQuestion = child.get(k);
                        if (childQuestion.stitleType != 6) {
                            childQuestion.description = optionQuestion;
                            childQuestion.astring = childQuestion.flag + ". " + childQuestion.astring;
                            smallChildQuestion.add(childQuestion);
                        } else {
                            optionQuestion = childQuestion;
                        }
                    }
                }
                smallQuestion.child = smallChildQuestion;
                mFinalTestPaperL.add(smallQuestion);
            }
        }
        Log.w(TAG, "convertChoiceQuestionsDatasFor106");
    }

    /**
     * 106
     */
    private void convertFor106(TestPaperEntity bigQuestion, List<TestPaperEntity> childs) {
        if (childs != null && childs.size() > 0) {
            TestPaperEntity bigQuestionDes = null;
            List<TestPaperEntity> smallQuestions = new ArrayList<>();
            int tempQuestionType = 0;
            // The first child becomes the description and each later child is collected.
            // tempQuestionType is overwritten on each pass, so it ends as the last child's
            // stitleType; with a single child it stays 0 and the switch matches nothing.
            for (int i = 0; i < childs.size(); i++) {
                if (i == 0) {
                    bigQuestionDes = childs.get(i);
                } else {
                    tempQuestionType = childs.get(i).stitleType;
                    smallQuestions.add(childs.get(i));
                }

            }
            switch (tempQuestionType) {
                //21
                case 21:
                    convertFor106To21(bigQuestion,bigQuestionDes,smallQuestions);
                    break;
                //31
                case 31:
                    convertFor106To31(bigQuestion,bigQuestionDes,smallQuestions);
                    break;

            }
        }
    }

    /**
     * 106 类型 21
     */
    private void convertFor106To21(TestPaperEntity bigQuestion,TestPaperEntity bigQuestionDes, List<TestPaperEntity> smallQuestions) {
        Log.w(TAG, "106 选择题 21");
        if (smallQuestions != null && smallQuestions.size() > 0) {
            // Declared outside the loop, so the last stitleType 6 option seen carries over into
            // the following small questions until another 6 replaces it.
            TestPaperEntity audioQuestionDes = null;
            for (int i = 0; i < smallQuestions.size(); i++) {
                //选择题
                TestPaperEntity bigQuestionChild = smallQuestions.get(i);
                //选择题列表
                List<TestPaperEntity> questionList = bigQuestionChild.child;
                if (questionList != null && questionList.size() > 0) {
                    //选择题的题干
                    for (int j = 0; j < questionList.size(); j++) {
                        TestPaperEntity audioQuestion = questionList.get(j);
                        if (audioQuestion.stitleType != 6) {
                            audioQuestion.bigQuestion = bigQuestion;
                            audioQuestion.bigQuestionDes = bigQuestionDes;
                            audioQuestion.audioQuestionDesFor106 = audioQuestionDes;
                            audioQuestion.isPlayer = false;
                            // i is the small-question index, so every non-6 item under the first
                            // small question gets isPlayer true, not just the first item.
                            if (i == 0) {
                                audioQuestion.isPlayer = true;
                            }
                            mFinalTestPaperL.add(bigQuestionChild);
                        } else {
                            //选择题的选项
                            audioQuestionDes = audioQuestion;
                        }
                    }
                }
            }
        }

    }

    /**
     * 106 类型 31
     */
    private void convertFor106To31(TestPaperEntity bigQuestion,TestPaperEntity bigQuestionDes, List<TestPaperEntity> smallQuestions) {
        Log.w(TAG, "106 选择题 31");
        if (smallQuestions != null && smallQuestions.size() > 0) {
            //选择题的题干
            for (int i = 0; i < smallQuestions.size(); i++) {
                TestPaperEntity audioQuestion = smallQuestions.get(i);
                audioQuestion.bigQuestion = bigQuestion;
                audioQuestion.bigQuestionDes = bigQuestionDes;
                audioQuestion.isPlayer = false;
                // Only the first item of the section is marked to play the stem.
                if (i == 0) {
                    audioQuestion.isPlayer = true;
                }
                mFinalTestPaperL.add(audioQuestion);
            }
        }
    }


    /**
     * 161
     */
    private void convertFor161(TestPaperEntity bigQuestion,List<TestPaperEntity> childs) {
        if (childs != null && childs.size() > 0) {
            for (int i = 0; i < childs.size(); i++) {
                TestPaperEntity child = childs.get(i);
                if (child != null) {
                    // These are fresh for each child. If a child holds several stitleType 3
                    // entries, the last one wins as the stem.
                    TestPaperEntity bigQuestionDes= null;
                    List<TestPaperEntity> audioComprehensionChild = new ArrayList<>();
                    List<TestPaperEntity> questionDesChild = new ArrayList<>();
                    List<TestPaperEntity> questionList = child.child;
                    if (questionList != null && questionList.size() > 0) {
                        for (int j =0;j<questionList.size();j++) {
                            TestPaperEntity question = questionList.get(j);
                            if (question != null) {
                                // The three checks test exclusive values, so each item lands in at
                                // most one bucket; other stitleTypes are ignored.
                                if (question.stitleType == 3) {
                                    //大题的题干
                                    bigQuestionDes = question;
                                }
                                if (question.stitleType == 2) {
                                    //指令
                                    questionDesChild.add(question);
                                }
                                if (question.stitleType == 5) {
                                    //听力小题
                                    audioComprehensionChild.add(question);
                                }
                            }

                        }
                    }
                    if (audioComprehensionChild.size() > 0) {
                        for (int k = 0; k <audioComprehensionChild.size(); k++) {
                            TestPaperEntity question = audioComprehensionChild.get(k);
                            if (question != null) {
                                question.bigQuestion = bigQuestion;
                                question.bigQuestionDes = bigQuestionDes;
                                // All audio items of the same child share this one instruction
                                // list object.
                                question.questionDesFor161 = questionDesChild;
                                question.isPlayer = false;
                                // k restarts for each child, so the first audio item of every
                                // child is marked, not only the first of the section.
                                if (k == 0) {
                                    question.isPlayer = true;
                                }
                            }
                            mFinalTestPaperL.add(question);
                            Log.w(TAG, "question: " + question);
                        }
                    }
                }
            }
        }
    }

    /**
     * 口头表达合并162
     *
     * @param examplaryQuestion 题干
     * @param childs            题干 - 大题
     */
    private void convertOralExpressionQuestionsDatasFor162(TestPaperEntity question, List<TestPaperEntity> childs, TestPaperEntity examplaryQuestion) {
        // One list is shared by reference: every stitleType 5 item gets this same object, so
        // prompts that come after an item also show in its promptChilds. For example, [2a, 5x, 2b,
        // 5y] gives both x and y the list [2a, 2b].
        List<TestPaperEntity> replaceChildsTemp = new ArrayList<>();
        for (int i = 0; i < childs.size(); i++) {
            TestPaperEntity item = childs.get(i);
            //提示
            if (item.stitleType == 2) {
                replaceChildsTemp.add(item);
            } else if (item.stitleType == 5) {
                //语音
                item.promptChilds = replaceChildsTemp;
                //题干
                item.description = examplaryQuestion;
                item.isPlayer = true;
                // 162 items are relabelled 160, so later code sees them as read-aloud entries.
                // Each of them gets isPlayer true.
                item.category = 160;
                mFinalTestPaperL.add(item);
            }
        }
        Log.w(TAG, "convertOralExpressionQuestionsDatasFor162");
    }


    /**
     * 口语朗读合并160
     *
     * @param childs            题干 - 大题
     * @param examplaryQuestion 题干
     */
    private void convertReadAloudQuestionsDatasFor160(List<TestPaperEntity> childs, TestPaperEntity examplaryQuestion) {
        // Same shared-list rule as for 162: every stitleType 5 item gets this one list, including
        // prompts that follow it.
        List<TestPaperEntity> replaceChildsTemp = new ArrayList<>();
        for (int i = 0; i < childs.size(); i++) {
            TestPaperEntity item = childs.get(i);
            if (item.stitleType == 2) {
                //选定提示语
                replaceChildsTemp.add(item);
            } else if (item.stitleType == 5) {
                //语音条目
                item.promptChilds = replaceChildsTemp;
                //题干
                item.description = examplaryQuestion;
                item.isPlayer = true;
                item.category = 160;
                mFinalTestPaperL.add(item);
            }
        }
    }

    /**
     * 开始创建集合
     */
    public void createBaseViewForChild() {
        //大题
        if (mPaper == null) {
            return;
        }
        // Each element is a section whose child list holds its stem and its questions.
        List<TestPaperEntity> bigQuestionChilds = mPaper.child;
        if (bigQuestionChilds != null && bigQuestionChilds.size() > 0) {
            for (int j = 0; j < bigQuestionChilds.size(); j++) {
                TestPaperEntity bigQuestionChild = mPaper.child.get(j);
                List<TestPaperEntity> subjectChilds = bigQuestionChild.child;
                // This blank entity is the stem only when the section has no children. Otherwise
                // it is replaced by the first child, and if that child is not a stem it stays in
                // the list and is also passed to the converter as the stem.
                TestPaperEntity examplar = new TestPaperEntity();
                boolean hasExplarQuestion = false;
                if (subjectChilds != null && subjectChilds.size() >= 1) {
                    examplar = subjectChilds.get(0);
                    // A first child of stitleType 3 or 2 is taken as the section stem.
                    if (examplar.stitleType == 3 || examplar.stitleType == 2) {
                        hasExplarQuestion = true;
                        // For example, flag "A" and astring "Listening" become "A Listening".
                        // Running again on the same paper prefixes once more.
                        bigQuestionChild.astring = bigQuestionChild.flag + " " + bigQuestionChild.astring;
                        //大题题干设置/题干
                        examplar.sectionStr = bigQuestionChild;
                        // This removes from mPaper's own list, so a second run over the same paper
                        // drops another element as a stem.
                        subjectChilds.remove(0);   // 数组删掉第一个元素
                    }
                }
                TestPaperEntity firstQuestion = null;
                if (hasExplarQuestion) {//视为大题题干
                    // With the stem removed the list may be empty, which leaves firstQuestion null and
                    // skips the section.
                    if (subjectChilds.size() >= 1) {
                        firstQuestion = subjectChilds.get(0);
                    }
                } else {
                    // With no stem, the first child is both the first question and the stem passed
                    // on.
                    firstQuestion = examplar;
                }
                // The first remaining child's category alone picks the conversion for the whole
                // section. Unknown categories add nothing.
                if (firstQuestion != null) {
                    if (firstQuestion.category == 106) {
                        //选择题合并题干
                        convertChoiceQuestionsDatasFor106(firstQuestion,subjectChilds,examplar);
                    } else if (firstQuestion.category == 160) {
                        //口语朗读
                        convertReadAloudQuestionsDatasFor160(subjectChilds,examplar);
                    } else if (firstQuestion.category == 161) {
                        //情景问答
                        convertFor161(bigQuestionChild, subjectChilds);
                    } else if (firstQuestion.category == 162) {
                        //口语表达
                        convertOralExpressionQuestionsDatasFor162(firstQuestion,subjectChilds,examplar);
                    }
                }
            }
        }
        Log.w(TAG, "size: " + mFinalTestPaperL.size() + "  content: " + mFinalTestPaperL);

    }


    /**
     * 开始创建集合
     */
    public void createBaseViewForChildNew() {
        //大题
        if (mPaper == null) {
            return;
        }
        List<TestPaperEntity> bigQuestionChilds = mPaper.child;
        if (bigQuestionChilds != null && bigQuestionChilds.size() > 0) {
            for (int j = 0; j < bigQuestionChilds.size(); j++) {
                // Unlike createBaseViewForChild, no stem is removed and each section goes through
                // buildQuestion. Only sections whose first child has category 161 add entries.
                TestPaperEntity bigQuestionChild = mPaper.child.get(j);
                List<TestPaperEntity> smallQuestionL = bigQuestionChild.child;
                buildQuestion(bigQuestionChild,smallQuestionL);
            }
        }
        Log.w(TAG, "buildQuestion："+ mFinalTestPaperL);
    }
}
