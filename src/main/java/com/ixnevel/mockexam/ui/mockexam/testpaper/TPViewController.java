/*
 * Builds the on-screen views for one exam question at a time inside a supplied FrameLayout,
 * choosing the layout by the question's category code. createBaseViewForType takes the entity at a
 * position in the list given to the constructor, clears the host layout, inflates a parent for
 * that category and passes it to one of the For106, For160, For161 or For162 builders. Those
 * builders stack description headers, choice widgets, prompt text and reading text onto the
 * parent. When a callback is registered, they then report the entity and the filled parent. Many
 * of the views take their Android id from the entity's numeric id string, so they can be looked up
 * by that number later. setControllerListener is a static helper that resizes an image view once
 * its image has loaded.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.d.ScreenSize;
import com.example.ui.d.DensityUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.blanks.BlanksEntity;
import com.ixnevel.mockexam.entity.blanks.BlanksItemEntity;
import com.ixnevel.mockexam.entity.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.ixnevel.mockexam.widget.FillInTheBlanksView;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 试卷控制器
 */


public class TPViewController {

    /**
     * Context used for every inflate call, every widget constructor and every dp-to-pixel
     * conversion.
     */
    private Context mContext;
    /**
     * Host container; each handled category clears it before adding its new parent, so it holds at
     * most one question's views at a time.
     */
    private FrameLayout mCoreLayout;

    /**
     * Questions indexed by createBaseViewForType; the constructor replaces this initial empty list
     * with the caller's list reference, so later changes the caller makes to that list are seen
     * here.
     */
    private List<TestPaperEntity> mFinalTestPaperLists = new ArrayList<TestPaperEntity>();

    /**
     * Optional listener; it stays null until setTPViewControllerCallback is called, and every
     * builder checks it for null before notifying.
     */
    private TPViewControllerCallback mTPViewControllerCallback;


    /**
     * Receives the entity just rendered and the parent view filled for it, and is called only
     * after all of that question's child views have been added.
     */
    public interface TPViewControllerCallback{
        void tpViewController(TestPaperEntity currentEntity, View currentView);
    }


    /**
     * Only stores the references; nothing is rendered until createBaseViewForType is called.
     */
    public TPViewController(Context context, FrameLayout coreLayout, List<TestPaperEntity> lists){
        this.mContext = context;
        this.mCoreLayout = coreLayout;
        this.mFinalTestPaperLists = lists;
    }


    /**
     * 创建填空题UI
     */
    private View createBlanksView(BlanksEntity blanksEntity) {
        blanksEntity = new BlanksEntity();
        blanksEntity.iconUrl = "";
        List<BlanksItemEntity> list = new ArrayList<BlanksItemEntity>();
        list.add(new BlanksItemEntity());
        list.add(new BlanksItemEntity());
        list.add(new BlanksItemEntity());
        blanksEntity.blanksItems = list;
        FillInTheBlanksView fillInTheBlanksView = new FillInTheBlanksView(mContext);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // 16dp converted to pixels is used for the left, top and right margins; the bottom stays
        // 0, so stacked views are separated only by their top margins.
        int padding = DensityUtils.dp2px(mContext, 16.0F);
        lp.setMargins(padding, padding, padding, 0);
        fillInTheBlanksView.setLayoutParams(lp);
        fillInTheBlanksView.updateView(blanksEntity);
        return fillInTheBlanksView;
    }


    /**
     * 创建听力选择UI&&單選題
     */
    private View createChoiceView(ChoiceEntity choiceEntity) {
        // The choice widget is wrapped in a new LinearLayout, so the returned view is the wrapper,
        // and the margins set below act inside that wrapper.
        LinearLayout linearLayout = new LinearLayout(mContext);
        ListeningChoiceView listeningChoiceView = new ListeningChoiceView(mContext);
        linearLayout.addView(listeningChoiceView);
        // The widget's id is the question id parsed as an int, so a non-numeric id throws
        // NumberFormatException here.
        listeningChoiceView.setId(Integer.parseInt(choiceEntity.id));


        // 实例化一个LinearLayout的LayoutParams类
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Uses 8dp margins, half of the 16dp used for the blanks view.
        int padding = DensityUtils.dp2px(mContext, 8.0F);
        lp.setMargins(padding, padding, padding, 0);
        listeningChoiceView.setLayoutParams(lp);
        listeningChoiceView.updateView(choiceEntity);

        return linearLayout;
    }

    /**
     * 创建听力选择ui
     */
    private void createChoiceViewFor106(TestPaperEntity item, ViewGroup parentView) {

        /**
         * stitleType为21单独处理,其他的由于ui一样就统一处理
         *  choiceItems集合(不包括stemtitle)
         * */
        if (item.stitleType != 21) {
            // In the non-21 case the whole item is one question: its text becomes the widget title
            // and each direct child becomes one option.
            parentView.addView(createDescriptionView(item.description));
            ChoiceEntity choiceEntity = new ChoiceEntity();
            choiceEntity.id = item.id;
            choiceEntity.title = item.astring;
            List<TestPaperEntity> testPaperEntities = item.child;
            List<ChoiceItemEntity> choiceItems = new ArrayList<ChoiceItemEntity>();

            for (int j = 0; j < testPaperEntities.size(); j++) {
                TestPaperEntity entity = testPaperEntities.get(j);
                ChoiceItemEntity choiceItem = new ChoiceItemEntity();
                choiceItem.name = entity.astring;
                // Option image: pic is preferred over picUrl, and whichever is present is appended
                // to the fixed host prefix; when both are empty the option gets an empty string.
                choiceItem.pic = !TextUtils.isEmpty(entity.pic) ? "http://data.testpaper.example".concat(entity.pic) :
                        !TextUtils.isEmpty(entity.picUrl) ? "http://data.testpaper.example".concat(entity.picUrl) : "";
                choiceItems.add(choiceItem);
            }

            choiceEntity.choiceItems = choiceItems;
            parentView.addView(createChoiceView(choiceEntity));

        } else {
            // Type 21 treats each child as its own question whose children are the options, so one
            // choice widget is added per child; for example, two children with three children each
            // give two widgets of three options.
            List<TestPaperEntity> testPaperEntities = item.child;
            parentView.addView(createDescriptionView(item.description));
            View smallDescription = createSmallDescriptionView(item.astring);
            // createSmallDescriptionView returns null for empty text, so the small header is added
            // only when astring has content.
            if (null != smallDescription) {
                parentView.addView(smallDescription);
            }
            for (int j = 0; j < testPaperEntities.size(); j++) {
                TestPaperEntity entity = testPaperEntities.get(j);
                ChoiceEntity choiceEntity = new ChoiceEntity();
                choiceEntity.id = entity.id;
                choiceEntity.title = entity.astring;
                List<TestPaperEntity> childs = entity.child;

                List<ChoiceItemEntity> choiceItems = new ArrayList<ChoiceItemEntity>();

                for (int i = 0; i < childs.size(); i++) {
                    TestPaperEntity childEntity = childs.get(i);
                    ChoiceItemEntity choiceItem = new ChoiceItemEntity();
                    choiceItem.name = childEntity.astring;
                    choiceItem.pic = !TextUtils.isEmpty(childEntity.pic) ? "http://data.testpaper.example".concat(childEntity.pic) :
                            !TextUtils.isEmpty(childEntity.picUrl) ? "http://data.testpaper.example".concat(childEntity.picUrl) : "";
                    choiceItems.add(choiceItem);
                }

                choiceEntity.choiceItems = choiceItems;
                Log.w("torment_12k2", "choiceEntity.id: " + choiceEntity.id);
                parentView.addView(createChoiceView(choiceEntity));

            }
        }

        // The notification comes after every view is added, so the callback sees the complete
        // question.
        if (mTPViewControllerCallback != null){
            mTPViewControllerCallback.tpViewController(item, parentView);
        }

    }

    /**
     * 创建试题描述部分UI
     */
    private View createDescriptionView(TestPaperEntity descriptionEntity) {
        // A missing description yields null; when sectionStr is absent the title keeps whatever
        // the layout defines.
        if (descriptionEntity != null) {
            // Inflating with a null root means the layout root's own layout params are not
            // applied; the parent this view is added to supplies defaults.
            FrameLayout fl = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
            TextView tvTitle = (TextView) fl.findViewById(R.id.paper_title);
            TextView tvContent = (TextView) fl.findViewById(R.id.paper_content);

            TestPaperEntity sectionStr = descriptionEntity.sectionStr;
            if (sectionStr != null){
                tvTitle.setText(sectionStr.astring);
            }
            tvContent.setText(descriptionEntity.astring);
            return fl;
        }
        return null;
    }


    /**
     * 创建标题和内容试题描述
     */
    private View createDescriptionViewLang(TestPaperEntity topic) {
        // Takes its title from astring and its content from describeTitle, rather than from a
        // nested section entity.
        if (topic != null) {
            FrameLayout fl = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
            TextView tvTitle = (TextView) fl.findViewById(R.id.paper_title);
            TextView tvContent = (TextView) fl.findViewById(R.id.paper_content);

            tvTitle.setText(topic.astring);
            tvContent.setText(topic.describeTitle);

            return fl;
        }
        return null;
    }


    /**
     * 创建标题和内容试题描述(new)
     */
    private View createDescriptionViewNew(TestPaperEntity topic) {
        // The title joins bigQuestion's flag and text with a space, so flag "A" and text "Reading"
        // give "A Reading"; each TextView is left unset when its source entity is null.
        if (topic != null) {
            FrameLayout fl = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
            TextView tvTitle = (TextView) fl.findViewById(R.id.paper_title);
            TextView tvContent = (TextView) fl.findViewById(R.id.paper_content);

            TestPaperEntity bigQuestion = topic.bigQuestion;
            TestPaperEntity bigQuestionDes = topic.bigQuestionDes;
            if (bigQuestion != null){
                tvTitle.setText(bigQuestion.flag + " " + bigQuestion.astring);
            }

            if (bigQuestionDes != null){
                tvContent.setText(bigQuestionDes.astring);
            }

            return fl;
        }
        return null;
    }



    /**
     * 创建短文描述描述问题
     * description
     */
    private View createDescriptionViewFor161(TestPaperEntity entity, List<TestPaperEntity> targetList) {
        // Unlike the other description builders, this one always returns a view, even when both
        // arguments are null or empty.
        FrameLayout fl = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
        TextView tvTitle = (TextView) fl.findViewById(R.id.paper_title);
        TextView tvContent = (TextView) fl.findViewById(R.id.paper_content);

        if (entity != null) {
            tvTitle.setId(Integer.parseInt(entity.id));
            tvTitle.setText(entity.astring);
        }

        if (targetList != null && targetList.size() > 0) {
            // The content TextView takes the id of the first entry in the list.
            tvContent.setId(Integer.parseInt(targetList.get(0).id));

            String contentString = "";

            // Joins the non-empty astring values, adding a newline after each one except at the
            // last index; for example, "a", "" and "c" give "a\nc".
            for (int i = 0; i < targetList.size(); i++) {
                TestPaperEntity targetItem = targetList.get(i);
                String string = "";
                if (!TextUtils.isEmpty(targetItem.astring)) {
                    string = targetItem.astring + ((targetList.size() - 1 == i) ? "" : "\n");
                }
                contentString += string;
            }
            tvContent.setText(contentString);
        }

        return fl;
    }


    /**
     * Uses the same steps as the type 160 builder: a description header, then the reading view,
     * then the callback.
     */
    private void createOralExpressionViewFor162(TestPaperEntity item, ViewGroup parentView) {
        parentView.addView(createDescriptionView(item.description));
        parentView.addView(createReadAloudView(item));

        if (mTPViewControllerCallback != null){
            mTPViewControllerCallback.tpViewController(item, parentView);
        }
    }

    /**
     * 创建短文描述描述问题
     */
    private View createReadAloudView(TestPaperEntity item) {

        // A vertical column holding an optional prompt block followed by the main content block.
        LinearLayout linearLayout = new LinearLayout(mContext);
        // 指定LinearLayout布局的朝向
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // 设置LinearLayout的宽度、高度
        linearLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));

        List<TestPaperEntity> promptItems = item.promptChilds;
        // The prompt block is built only when promptChilds is non-empty; its image view is hidden,
        // and a newline goes between entries but not after the last, so "x" and "y" give "x\ny".
        if (promptItems != null && promptItems.size() > 0) {
            ViewGroup promptParent = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_content, null);
            promptParent.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) promptParent.findViewById(R.id.choice_pic);
            simpleDraweeView.setVisibility(View.GONE);
            TextView tvContent = (TextView) promptParent.findViewById(R.id.paper_content);
            StringBuilder promptText = new StringBuilder();
            for (int i = 0; i < promptItems.size(); i++) {
                TestPaperEntity promptItem = promptItems.get(i);
                promptText.append(promptItem.astring).append((i == promptItems.size() - 1) ? "" : "\n");
            }
            tvContent.setText(promptText.toString());
            // The prompt TextView takes the id of the first prompt entry.
            tvContent.setId(Integer.parseInt(promptItems.get(0).id));
            linearLayout.addView(promptParent);
        }


        ViewGroup parent = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_content, null);
        parent.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) parent.findViewById(R.id.choice_pic);
        String pic = "";
        // pic is preferred over picUrl, and either one is given the host prefix; when both are
        // empty, pic stays empty and the image view is hidden.
        if (!TextUtils.isEmpty(item.pic)) {
            pic = "http://data.testpaper.example".concat(item.pic);
        } else if (!TextUtils.isEmpty(item.picUrl)) {
            pic = "http://data.testpaper.example".concat(item.picUrl);
        }
        if (TextUtils.isEmpty(pic)) {
            simpleDraweeView.setVisibility(View.GONE);
        } else {
            simpleDraweeView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(simpleDraweeView, pic);
            // For example, a 1080-pixel-wide screen at 3x density gives 1080 − 120 = 960 pixels of
            // image width.
            int screenWidth = ScreenSize.width(mContext);
            // Sizing is attached after loading starts. The final width is the value from ScreenSize.width
            // less DensityUtils.dp2px(mContext, 40.0F).
            setControllerListener(simpleDraweeView, pic, screenWidth - DensityUtils.dp2px(mContext, 40.0F));
        }

        TextView tvContent = (TextView) parent.findViewById(R.id.paper_content);
        // The main TextView takes the item's own id, and its text is parsed as HTML so that markup
        // in astring is formatted.
        tvContent.setId(Integer.parseInt(item.id));
        tvContent.setText(Html.fromHtml(item.astring));
        linearLayout.addView(parent);
        return linearLayout;
    }


    /**
     * 创建短文描述描述问题
     */
    private void createReadAloudViewFor160(TestPaperEntity item, ViewGroup parentView) {
        parentView.addView(createDescriptionView(item.description));
        parentView.addView(createReadAloudView(item));

        if (mTPViewControllerCallback != null){
            mTPViewControllerCallback.tpViewController(item, parentView);
        }
    }


    /**
     * 创建新的短文描述描述问题
     * 顶层的description
     */
    private void createReadAloudViewFor161(TestPaperEntity item, ViewGroup parentView) {
        // Builds the header from bigQuestion and bigQuestionDes, then an optional type 161
        // description block, then the sub-question title.
        parentView.addView(createDescriptionViewNew(item));

        List<TestPaperEntity> questionDesFor161 = item.questionDesFor161;
        if (questionDesFor161 != null && questionDesFor161.size() > 0){
            int size = questionDesFor161.size();
            // This placeholder is always replaced by entry 0, because the list is non-empty here
            // and the loop starts at 0.
            TestPaperEntity topicEntity = new TestPaperEntity();

            // 第一项作为标题,其余作为内容
            List<TestPaperEntity> targetList = new ArrayList<TestPaperEntity>();
            // The first entry becomes the title and the rest become the content; three entries
            // give a title from entry 0 and content from entries 1 and 2.
            for (int i = 0; i < size; i++) {
                TestPaperEntity desEntity = questionDesFor161.get(i);
                if (i == 0){
                    topicEntity = desEntity;
                } else {
                    targetList.add(desEntity);
                }
            }

            parentView.addView(createDescriptionViewFor161(topicEntity, targetList));

        }


        /**创建子问题**/
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_item_content, null);
        // The container gets the item id and its title gets that id plus one, so the two ids are
        // consecutive and both depend on a numeric id.
        view.setId(Integer.parseInt(item.id));

        TextView titleView = (TextView) view.findViewById(R.id.paper_title);
        titleView.setText(item.astring);
        titleView.setId(Integer.parseInt(item.id) + 1);

        parentView.addView(view);


        if (mTPViewControllerCallback != null){
            mTPViewControllerCallback.tpViewController(item, parentView);
        }

    }


    /**
     * 创建试题小描述;21
     * 只显示其子试题的中间介绍部分
     */
    private View createSmallDescriptionView(String description) {
        // Only non-empty text yields a view; its title TextView is hidden so that only the content
        // line shows.
        if (!TextUtils.isEmpty(description)) {
            FrameLayout fl = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title_small, null);
            TextView tvTitle = (TextView) fl.findViewById(R.id.paper_title_small);
            TextView tvContent = (TextView) fl.findViewById(R.id.paper_content_small);
            tvTitle.setVisibility(View.GONE);
            tvContent.setText(description);
            return fl;
        }
        return null;
    }

    /**
     * Replaces the view's controller with one that loads url and, once the final image arrives,
     * sets the width to reqWidth and scales the height to keep the image's aspect ratio.
     */
    public static void setControllerListener(final SimpleDraweeView rv, String url, final int reqWidth) {
        // The view must already have layout params; the object captured here is changed and
        // reassigned when the image arrives.
        final ViewGroup.LayoutParams lp = rv.getLayoutParams();

        final BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // A null info leaves the view's size as it was.
                if (imageInfo == null) {
                    return;
                }
                final int viewHeight = imageInfo.getHeight();
                final int viewWidth = imageInfo.getWidth();
                lp.width = reqWidth;
                // The product is computed in int before the float division; an 800×600 image with
                // reqWidth 960 gives 600 × 960 / 800 = 720.
                lp.height = (int) ((float) (viewHeight * reqWidth) / viewWidth);
                rv.setLayoutParams(lp);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failure only prints the stack trace, and the view keeps its earlier size.
                throwable.printStackTrace();
            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build();

        // Setting this controller replaces any controller set on the view earlier, including one
        // from an earlier load call on the same view.
        rv.setController(controller);
    }



    /**
     * Renders the question at currentPos; positions at or past the end are logged and ignored.
     * Categories other than 106, 160, 161 and 162 leave the host untouched, so the previous
     * question stays on screen.
     */
    public void createBaseViewForType(int currentPos) {
        Log.w("TestPaperActivity","createBaseViewForType: " + currentPos);
        if (currentPos >= mFinalTestPaperLists.size()) {
            Log.w("torment_11", "currentPos: " + currentPos + "  lists: " + mFinalTestPaperLists);
            return;
        } else {
            /**单选、听力选择**/
            TestPaperEntity item = mFinalTestPaperLists.get(currentPos);
            if (item.category == 106) {
                mCoreLayout.removeAllViews();
                // For type 106 the options go into the item_list child of the inflated parent,
                // while the oral categories add views straight to the inflated root.
                ViewGroup parent = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_core_choice, null);//创建父UI
                ViewGroup linearLayout = (ViewGroup) parent.findViewById(R.id.item_list);
                mCoreLayout.addView(parent);
                createChoiceViewFor106(item, linearLayout);

            } else if (item.category == 160) {
                mCoreLayout.removeAllViews();
                ViewGroup parent = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_core_oral_language, null);//创建父UI
                mCoreLayout.addView(parent);
                createReadAloudViewFor160(item, parent);

            } else if (item.category == 161) {
                mCoreLayout.removeAllViews();
                ViewGroup parent = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_core_oral_language, null);//创建父UI
                mCoreLayout.addView(parent);
                createReadAloudViewFor161(item, parent);

            } else if (item.category == 162) {
                /**口头表达**/
                mCoreLayout.removeAllViews();
                ViewGroup parent = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_core_oral_language, null);//创建父UI
                mCoreLayout.addView(parent);
                createOralExpressionViewFor162(item, parent);

            }

        }


    }

    /**
     * Replaces any earlier listener, and passing null stops notifications; only renders after this
     * call are affected.
     */
    public void setTPViewControllerCallback(TPViewControllerCallback callback) {
        mTPViewControllerCallback = callback;
    }
}
