/*
 * One node of the exam paper tree, filled by Gson matching JSON keys to these field names. Nested
 * nodes sit in the single-node fields and the list fields, so a whole paper is a single tree under
 * the node the server returns. For Parcelable, Gson carries the node with everything below it as
 * one string, so no nested node needs its own field-by-field parcel code.
 */
package com.ixnevel.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 试卷树的一个节点：大题、题干、小题或选项（/examination/pager/view 的 JSON 按字段名读入）
 */
public class TestPaperEntity implements Parcelable {

    public String id;
    public String astring;
    public String flag;
    public String describeTitle;
    public String pic;
    public String picUrl;
    public String soundEng;
    public String soundEngPieces;
    public String engPiecesUrl;
    public String answerStr;
    public String answer;
    public String skeyPoint;

    public int category;
    public int categoryFlag;
    public int stitleType;

    public double playtime;
    public double playnumber;
    public double waitTime;
    public double answerTime;

    public boolean isPlayer;

    public TestPaperEntity description;
    public TestPaperEntity sectionStr;
    public TestPaperEntity bigQuestion;
    public TestPaperEntity bigQuestionDes;
    public TestPaperEntity bigQuestionDes2;
    public TestPaperEntity audioQuestionDesFor106;
    public TestPaperEntity dialogueFor171;
    public TestPaperEntity promptFor174;
    public TestPaperEntity originalFor174;
    public TestPaperEntity questionFor174;

    public List<TestPaperEntity> child;
    public List<TestPaperEntity> describeChilds;
    public List<TestPaperEntity> promptChilds;
    public List<TestPaperEntity> questionDesFor161;
    public List<TestPaperEntity> questionFor171;
    public List<TestPaperEntity> questionFor173;

    public TestPaperEntity() {
    }

    /** 整棵子树以 JSON 写入 Parcel */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson walks every reachable child node, so the string grows with the subtree; null fields
        // are left out of the JSON and come back null.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TestPaperEntity> CREATOR = new Creator<TestPaperEntity>() {
        @Override
        public TestPaperEntity createFromParcel(Parcel in) {
            // Must read exactly the one string writeToParcel wrote; the result is a new tree of
            // new objects, not the sender's instances.
            return new Gson().fromJson(in.readString(), TestPaperEntity.class);
        }

        @Override
        public TestPaperEntity[] newArray(int size) {
            return new TestPaperEntity[size];
        }
    };
}
