/*
 * Builds the Android views for one test-paper question at a time inside a single host FrameLayout.
 * renderItem picks a question by index and dispatches on its category and categoryFlag to a render
 * method. Every branch except category 174 with addViewFlag first clears the host and inflates a
 * fresh list container, either the choice layout or the oral layout. The render methods assemble
 * header, prompt, text, image, fill-in and choice views from the entity tree, give many of them
 * numeric ids parsed from entity ids, and then notify the optional RenderListener with the entity
 * and the filled group. The category 174 addViewFlag path appends to the list already in the host,
 * so a previous render must have left that list there.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.util.DensityUtils;
import com.example.ui.util.ScreenUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import java.util.ArrayList;
import java.util.List;

public class TestPaperRenderer {

	private Context context;
	/**
	 * The empty default is always replaced by the constructor argument, which is kept by
	 * reference, so later changes the caller makes to that list are seen by renderItem.
	 */
	private List<TestPaperEntity> testPapers = new ArrayList<>();
	/**
	 * Host whose children are swapped by createChoiceContainer and createOralContainer; the
	 * category 174 append path looks up item_list and nsv_root inside it.
	 */
	private FrameLayout container;
	/**
	 * Optional; when set, it is told about each finished render path, receiving the entity and the
	 * group the views were added to.
	 */
	private RenderListener listener;

	public interface RenderListener {
		void onViewRendered(TestPaperEntity entity, View view);
	}

	public TestPaperRenderer(Context context, FrameLayout container, List<TestPaperEntity> testPapers) {
		this.context = context;
		this.container = container;
		this.testPapers = testPapers;
	}

	public void setListener(RenderListener listener) {
		this.listener = listener;
	}

	/**
	 * Maps a missing option entity to empty text, so isMediaEmpty and the option names can treat
	 * it like an option without text.
	 */
	private String getItemText(TestPaperEntity entity) {
		return (entity == null) ? "" : entity.astring;
	}

	//根据最后一个选项的文字和图片是否都为空，选择选项的显示方式
	private void renderQuestion(TestPaperEntity entity, ViewGroup viewGroup) {
		// With stitleType 21 the children are groups, and each group becomes its own choice view;
		// otherwise the children form one flat option list and one choice view. fixedW is
		// overwritten on every pass, so only the last option decides: for options A and B with
		// text and a last option C with neither text nor image, fixedW ends true.
		if (entity.stitleType != 21) {
			List<TestPaperEntity> entities = entity.child;
			View sectionHeader = createSectionHeader(entity.description);
			if (sectionHeader != null) {
				viewGroup.addView(sectionHeader);
			}
			// The parent entity's own picture goes between the header and the options.
			addImageItem(viewGroup, entity);
			// Like the type 21 branch: with no child list there are no options to show.
			if (entities == null) return;
			// The choice id is later parsed as an int and becomes the choice view's id, so
			// entity.id must be a decimal string.
			ChoiceEntity choiceEntity = new ChoiceEntity();
			choiceEntity.id = entity.id;
			choiceEntity.title = entity.astring;
			List<ChoiceItemEntity> choiceItemEntities = new ArrayList<>();
			boolean fixedW = false;
			for (int i = 0; i < entities.size(); i++) {
				TestPaperEntity testPaperItemEntity = entities.get(i);
				ChoiceItemEntity item = new ChoiceItemEntity();
				item.name = getItemText(testPaperItemEntity);
				item.pic = buildImageUrl(testPaperItemEntity);
				choiceItemEntities.add(item);
				fixedW = isMediaEmpty(testPaperItemEntity);
			}
			choiceEntity.choiceItems = choiceItemEntities;
			viewGroup.addView(createChoiceView(choiceEntity, fixedW));
		} else {
			List<TestPaperEntity> entities = entity.child;
			View sectionHeader = createSectionHeader(entity.description);
			if (sectionHeader != null) {
				viewGroup.addView(sectionHeader);
			}
			View smallTitleView = createSmallTitleView(entity.astring);
			if (smallTitleView != null) {
				viewGroup.addView(smallTitleView);
			}
			if (entities == null) return;

			if (entities.size() > 0) {
				// In the grouped case the picture comes from the first group's description entity,
				// not from the parent.
				addImageItem(viewGroup, entities.get(0).description);
			}

			boolean isFixed = false;
			for (int i = 0; i < entities.size(); i++) {
				TestPaperEntity group = entities.get(i);
				List<TestPaperEntity> options = group.child;
				ChoiceEntity choiceEntity = new ChoiceEntity();
				choiceEntity.id = group.id;
				choiceEntity.title = group.astring;
				List<ChoiceItemEntity> choiceItemEntities = new ArrayList<>();
				for (int k = 0; k < options.size(); k++) {
					TestPaperEntity testPaperItemEntity = options.get(k);
					ChoiceItemEntity item = new ChoiceItemEntity();
					item.name = getItemText(testPaperItemEntity);
					item.pic = buildImageUrl(testPaperItemEntity);
					choiceItemEntities.add(item);
					// isFixed lives outside the group loop, so each group's last option sets it
					// for that group's view; a group with an empty option list keeps the previous
					// group's value.
					isFixed = isMediaEmpty(testPaperItemEntity);
				}
				choiceEntity.choiceItems = choiceItemEntities;
				viewGroup.addView(createChoiceView(choiceEntity, isFixed));
			}
		}

		// Only reached when a child list exists; the early returns above skip the notification.
		if (listener != null) {
			listener.onViewRendered(entity, viewGroup);
		}
	}

	/**
	 * True only when the option has neither an image URL nor text; this selects
	 * setFixedWidthChoiceData in createChoiceView.
	 */
	private boolean isMediaEmpty(TestPaperEntity testPaperItemEntity) {
		return TextUtils.isEmpty(buildImageUrl(testPaperItemEntity)) && TextUtils.isEmpty(getItemText(testPaperItemEntity));
	}

	/**
	 * The inflated row is added only when a URL resolves; otherwise it is dropped. The width
	 * subtracts 4+8+2+24+2 = 40 dp, the same margin createImageView and createPromptView use.
	 */
	private void addImageItem(ViewGroup viewGroup, TestPaperEntity bigQuestion) {
		if (bigQuestion != null) {
			View imageRow = LayoutInflater.from(context).inflate(R.layout.view_mm_item_image, null);
			SimpleDraweeView picView = (SimpleDraweeView) imageRow.findViewById(R.id.paper_pic);
			if (picView != null) {
				String imageUrl = buildImageUrl(bigQuestion);
				if (!TextUtils.isEmpty(imageUrl)) {
					int maxImageWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, (4f + 8 + 2 + 24 + 2));
					picView.setVisibility(View.VISIBLE);
					ImageLoaderUtils.loadImage(picView, imageUrl);
					// Sets a Fresco controller on the same view that resizes it once the image has
					// decoded.
					TestPaperRenderer.loadImageFitWidth(picView, imageUrl, maxImageWidth);
					viewGroup.addView(imageRow);
				}
			}
		}
	}

	/**
	 * Walks questionFor173 and picks a view by each child's stitleType: 2, 3 and 21 become plain
	 * text when astring is set, 5 becomes text or a fill-in, and 6 becomes an image. Any other
	 * type adds nothing. With addTitle the big-question header comes first.
	 */
	private void renderQuestionChildren(TestPaperEntity questionEntity, ViewGroup viewGroup, boolean addTitle) {
		if (addTitle) {
			viewGroup.addView(createBigQuestionView(false, questionEntity));
		}
		List<TestPaperEntity> questionChildren = questionEntity.questionFor173;
		if (questionChildren == null) return;
		for (int i = 0; i < questionChildren.size(); i++) {
			TestPaperEntity testPaperEntity = questionChildren.get(i);
			switch (testPaperEntity.stitleType) {
				case 2:
					if (!TextUtils.isEmpty(testPaperEntity.astring)) {
						viewGroup.addView(createTextView(testPaperEntity));
					}
					break;
				case 3:
					if (!TextUtils.isEmpty(testPaperEntity.astring)) {
						viewGroup.addView(createTextView(testPaperEntity));
					}
					break;
				case 5:
					if (!TextUtils.isEmpty(testPaperEntity.astring) || !TextUtils.isEmpty(testPaperEntity.soundEng)
							|| !TextUtils.isEmpty(testPaperEntity.soundEngUrl) || !TextUtils.isEmpty(testPaperEntity.engUrl)) {
						// A "###" marker turns the child into an editable answer field; any child
						// without it shows as text, including one that has only sound or English
						// URL fields.
						if (!TextUtils.isEmpty(testPaperEntity.astring) && testPaperEntity.astring.contains("###")) {
							viewGroup.addView(createEditTextView(testPaperEntity));
						} else {
							viewGroup.addView(createTextView(testPaperEntity));
						}
					}
					break;
				case 6:
					// Only pic is checked here, so a child that has just picUrl is skipped even
					// though createImageView could use it.
					if (!TextUtils.isEmpty(testPaperEntity.pic)) {
						viewGroup.addView(createImageView(testPaperEntity));
					}
					break;
				case 21:
					if (!TextUtils.isEmpty(testPaperEntity.astring)) {
						viewGroup.addView(createTextView(testPaperEntity));
					}
					break;
			}
		}
		// Runs after every child is added; a null questionFor173 returns before this.
		if (listener != null) {
			listener.onViewRendered(questionEntity, viewGroup);
		}
	}

	/**
	 * Adds the header, then the item's own text as a content-only block, then one content-only
	 * block per questionFor171 entry. Each content TextView takes its entity's id parsed as an
	 * int.
	 */
	private void renderSectionWithSubItems(TestPaperEntity item, ViewGroup viewGroup) {
		viewGroup.addView(createBigQuestionView(false, item));
		FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
		TextView titleTv = (TextView) view.findViewById(R.id.paper_title);
		TextView contentTv = (TextView) view.findViewById(R.id.paper_content);
		titleTv.setVisibility(View.GONE);
		contentTv.setText(item.astring.trim());
		// Integer.parseInt throws NumberFormatException unless the id is a decimal integer string.
		contentTv.setId(Integer.parseInt(item.id));
		viewGroup.addView(view);

		List<TestPaperEntity> items = item.questionFor171;
		for (int i = 0; i < items.size(); i++) {
			TestPaperEntity entity = items.get(i);
			FrameLayout viewMm = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
			TextView titleTv1 = (TextView) viewMm.findViewById(R.id.paper_title);
			TextView contentTv1 = (TextView) viewMm.findViewById(R.id.paper_content);
			titleTv1.setVisibility(View.GONE);
			contentTv1.setText(entity.astring.trim());
			contentTv1.setId(Integer.parseInt(entity.id));
			viewGroup.addView(viewMm);
		}

		if (listener != null) {
			listener.onViewRendered(item, viewGroup);
		}
	}

	/**
	 * Returns null for empty text so callers can skip adding it.
	 */
	private View createSmallTitleView(String astring) {
		FrameLayout view = null;
		if (!TextUtils.isEmpty(astring)) {
			view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title_small, null);
			TextView titleTv = (TextView) view.findViewById(R.id.paper_title_small);
			TextView contentTv = (TextView) view.findViewById(R.id.paper_content_small);
			titleTv.setVisibility(View.GONE);
			contentTv.setText(astring.trim());
		}
		return view;
	}

	/**
	 * Same steps as renderOral: a section header if there is a description, then the prompt view.
	 * Only the category that renderItem routes here differs.
	 */
	private void renderBlank(TestPaperEntity entity, ViewGroup viewGroup) {
		View sectionHeader = createSectionHeader(entity.description);
		if (sectionHeader != null) {
			viewGroup.addView(sectionHeader);
		}
		viewGroup.addView(createPromptView(entity));

		if (listener != null) {
			listener.onViewRendered(entity, viewGroup);
		}
	}

	private void renderOral(TestPaperEntity entity, ViewGroup viewGroup) {
		View sectionHeader = createSectionHeader(entity.description);
		if (sectionHeader != null) {
			viewGroup.addView(sectionHeader);
		}
		viewGroup.addView(createPromptView(entity));

		if (listener != null) {
			listener.onViewRendered(entity, viewGroup);
		}
	}

	/**
	 * Lays out category 161 items by categoryFlag; unknown flags fall through to
	 * renderQuestionChildren with a header.
	 */
	private void renderByCategoryFlag(TestPaperEntity entity, ViewGroup viewGroup) {
		switch (entity.categoryFlag) {
			case 0:
				viewGroup.addView(createBigQuestionView(false, entity));
				List<TestPaperEntity> questionDesList = entity.questionDesFor161;
				if (questionDesList != null && questionDesList.size() > 0) {
					TestPaperEntity questionEntity = new TestPaperEntity();
					List<TestPaperEntity> entities = new ArrayList<>();
					for (int i = 0; i < questionDesList.size(); i++) {
						// The first entry becomes the title and the rest the description lines:
						// for entries [a, b, c] the title is a and the content is "b\nc".
						if (i == 0) {
							questionEntity = questionDesList.get(i);
						} else {
							entities.add(questionDesList.get(i));
						}
					}
					viewGroup.addView(createPaperTitleView(questionEntity, entities));
				}

				View itemView = LayoutInflater.from(context).inflate(R.layout.view_test_pager_item_content, null);
				// The item block takes the entity id and its title TextView takes id + 1, so
				// entity id "500" gives views 500 and 501.
				itemView.setId(Integer.parseInt(entity.id));
				TextView itemTitleTv = (TextView) itemView.findViewById(R.id.paper_title);
				// display 1 shows the question text; any other value shows flag instead.
				itemTitleTv.setText(entity.display == 1 ? entity.astring.trim() : entity.flag);
				itemTitleTv.setId(Integer.parseInt(entity.id) + 1);
				viewGroup.addView(itemView);
				if (listener != null) {
					listener.onViewRendered(entity, viewGroup);
				}
				break;
			// Like case 0, but a small title from the description entity replaces the paper title,
			// and its content TextView takes the description's id.
			case 161010:
				viewGroup.addView(createBigQuestionView(false, entity));
				if (entity.description != null) {
					View smallTitleView = createSmallTitleView(entity.description.astring);
					if (smallTitleView != null) {
						TextView smallContent = (TextView) smallTitleView.findViewById(R.id.paper_content_small);
						smallContent.setId(Integer.parseInt(entity.description.id));
						viewGroup.addView(smallTitleView);
					}
				}
				View mmView = LayoutInflater.from(context).inflate(R.layout.view_test_pager_item_content, null);
				mmView.setId(Integer.parseInt(entity.id));
				TextView titleTv = (TextView) mmView.findViewById(R.id.paper_title);
				titleTv.setText(entity.display == 1 ? entity.astring.trim() : entity.flag);
				titleTv.setId(Integer.parseInt(entity.id) + 1);
				viewGroup.addView(mmView);
				if (listener != null) {
					listener.onViewRendered(entity, viewGroup);
				}
				break;
			case 1:
				// Without questionDesFor161 only the header is added and there is no item block.
				// With the list present, even when empty, the item block is added but the header
				// is not.
				if (entity.questionDesFor161 == null) {
					viewGroup.addView(createBigQuestionView(false, entity));
				} else {
					List<TestPaperEntity> questionDes = entity.questionDesFor161;
					if (questionDes != null && questionDes.size() > 0) {
						TestPaperEntity questionEntity = new TestPaperEntity();
						List<TestPaperEntity> entities = new ArrayList<>();
						for (int i = 0; i < questionDes.size(); i++) {
							if (i == 0) {
								questionEntity = questionDes.get(i);
							} else {
								entities.add(questionDes.get(i));
							}
						}
						viewGroup.addView(createPaperTitleView(questionEntity, entities));
					}

					View mmView1 = LayoutInflater.from(context).inflate(R.layout.view_test_pager_item_content, null);
					mmView1.setId(Integer.parseInt(entity.id));
					TextView titleTv1 = (TextView) mmView1.findViewById(R.id.paper_title);
					titleTv1.setText(entity.display == 1 ? entity.astring.trim() : entity.flag);
					titleTv1.setId(Integer.parseInt(entity.id) + 1);
					viewGroup.addView(mmView1);
				}
				if (listener != null) {
					listener.onViewRendered(entity, viewGroup);
				}
				break;
			default:
				renderQuestionChildren(entity, viewGroup, true);
				break;
		}
	}

	/**
	 * showNumFlag prefixes the title with flag and a space; every call in this class passes false.
	 * The content joins bigQuestionDes and bigQuestionDes2 with a newline, and each missing part
	 * hides its TextView.
	 */
	private FrameLayout createBigQuestionView(boolean showNumFlag, TestPaperEntity entity) {
		FrameLayout view = null;
		if (entity != null) {
			view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
			TextView titleTv = (TextView) view.findViewById(R.id.paper_title);
			TextView contentTv = (TextView) view.findViewById(R.id.paper_content);
			TestPaperEntity questionDes = entity.bigQuestion;
			TestPaperEntity questionDesCn = entity.bigQuestionDes;
			TestPaperEntity questionDesCn2 = entity.bigQuestionDes2;
			// The view is hidden, not null, when both bigQuestion and bigQuestionDes are missing,
			// even if bigQuestionDes2 has text; null is returned only for a null entity.
			if (questionDes == null && questionDesCn == null) {
				view.setVisibility(View.GONE);
			}
			if (questionDes != null) {
				if (showNumFlag) {
					titleTv.setText(questionDes.flag + " " + questionDes.astring);
				} else {
					titleTv.setText("" + questionDes.astring.trim());
				}
			} else {
				titleTv.setVisibility(View.GONE);
			}
			String questionDesCnStr = "";
			if (questionDesCn != null && !TextUtils.isEmpty(questionDesCn.astring)) {
				questionDesCnStr = questionDesCn.astring.trim();
			}
			if (questionDesCn2 != null && !TextUtils.isEmpty(questionDesCn2.astring)) {
				questionDesCnStr += "\n" + questionDesCn2.astring.trim();
			}
			if (!TextUtils.isEmpty(questionDesCnStr)) {
				contentTv.setText(questionDesCnStr);
			} else {
				contentTv.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * The title TextView takes the question entity's id and the content TextView takes the first
	 * description's id.
	 */
	private View createPaperTitleView(TestPaperEntity questionEntity, List<TestPaperEntity> paperDescriptions) {
		FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
		TextView titleTv = (TextView) view.findViewById(R.id.paper_title);
		TextView contentTv = (TextView) view.findViewById(R.id.paper_content);
		if (questionEntity != null) {
			titleTv.setId(Integer.parseInt(questionEntity.id));
			titleTv.setText(questionEntity.astring.trim());
		}
		if (paperDescriptions != null && paperDescriptions.size() > 0) {
			contentTv.setId(Integer.parseInt(paperDescriptions.get(0).id));
			String paperDesTxt = "";
			for (int j = 0; j < paperDescriptions.size(); j++) {
				TestPaperEntity entity = paperDescriptions.get(j);
				// Empty texts add nothing, and a newline follows every non-empty text except the
				// last entry, so for texts "x", "y" and "" the string is "x\ny\n" and the trim
				// below turns it into "x\ny".
				paperDesTxt += TextUtils.isEmpty(entity.astring) ? "" :
						(entity.astring + (paperDescriptions.size() - 1 == j ? "" : "\n"));
			}
			contentTv.setText(paperDesTxt.trim());
		}
		return view;
	}

	/**
	 * <p>
	 * 全角字符串转半角字符串
	 * <p>
	 * 全角空格为12288，半角空格为32
	 * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
	 *
	 * @return 半角字符串
	 */
	private String toHalfWidth(String answer) {
		// Works on a copy of the characters: for example '５' (65301) becomes '5' (53), and the
		// ideographic space becomes a plain space. Characters outside both rules are written back
		// unchanged.
		char[] charArray = answer.toCharArray();
		//对全角字符转换的char数组遍历
		for (int i = 0; i < charArray.length; i++) {
			int charIntValue = (int) charArray[i];
			//如果符合转换关系,将对应下标之间减掉偏移量65248;如果是空格的话,直接做转换
			if (charIntValue == 12288) {
				charArray[i] = (char) 32;
			} else if (charIntValue > 65280 && charIntValue < 65375) {
				charArray[i] = (char) (charIntValue - 65248);
			} else {
				charArray[i] = (char) charIntValue;
			}
		}
		return new String(charArray);
	}

	/**
	 * The title is always hidden. With display 1 the trimmed astring is shown as HTML, and
	 * categoryFlag 1607691 also gets its own font choice and half-width conversion. Otherwise flag
	 * is shown as HTML when set. The content id is set only when astring is non-empty.
	 */
	private View createTextView(TestPaperEntity questionEntity) {
		FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
		TextView titleTv = (TextView) view.findViewById(R.id.paper_title);
		TextView contentTv = (TextView) view.findViewById(R.id.paper_content);
		titleTv.setVisibility(View.GONE);
		if (questionEntity != null && !TextUtils.isEmpty(questionEntity.astring)) {
			if (questionEntity.display == 1) {
				if (questionEntity.categoryFlag == 1607691) {
					if (questionEntity.stitleType == 5) {
						// The font is loaded from the app assets on every call, for each type-5
						// text view.
						Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/segoeui.ttf");
						contentTv.setTypeface(typeFace);
					} else {
						contentTv.setTypeface(Typeface.DEFAULT);
					}
					// The half-width conversion runs before Html.fromHtml, so full-width angle
					// brackets such as '＜' (65308) are first written as entities; they show as '<'
					// rather than being parsed as markup.
					contentTv.setText(Html.fromHtml(toHalfWidth(questionEntity.astring.trim().replace("＜", "&lt;").replace("＞", "&gt;"))));
				} else {
					contentTv.setText(Html.fromHtml(questionEntity.astring.trim()));
				}
			} else {
				if (!TextUtils.isEmpty(questionEntity.flag)) {
					contentTv.setText(Html.fromHtml(questionEntity.flag.trim()));
				}
			}
			contentTv.setId(Integer.parseInt(questionEntity.id));
		}
		return view;
	}

	/**
	 * The only caller passes showNumFlag true. Items other than flag 161020 with pageFlag 0 or
	 * less render their children without a second header. A positive pageFlag instead shows two
	 * title-only blocks, the item's text and then questionFor174's text, each with its own entity
	 * id.
	 */
	private void renderCategoryItem(TestPaperEntity questionEntity, ViewGroup viewGroup, boolean showNumFlag) {
		if (showNumFlag) {
			viewGroup.addView(createBigQuestionView(false, questionEntity));
		}
		// Flag 161020 adds its header through renderQuestionChildren unless showNumFlag has already
		// added it.
		if (questionEntity.categoryFlag == 161020) {
			renderQuestionChildren(questionEntity, viewGroup, !showNumFlag);
		} else {
			if (questionEntity.pageFlag <= 0) {
				renderQuestionChildren(questionEntity, viewGroup, false);
			} else {
				FrameLayout titleView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title_only, null);
				TextView titleTv = (TextView) titleView.findViewById(R.id.paper_content);
				titleTv.setId(Integer.parseInt(questionEntity.id));
				titleTv.setText(questionEntity.astring.trim());
				viewGroup.addView(titleView);

				TestPaperEntity question174Entity = questionEntity.questionFor174;
				FrameLayout questionView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title_only, null);
				TextView questionTv = (TextView) questionView.findViewById(R.id.paper_content);
				questionTv.setId(Integer.parseInt(question174Entity.id));
				questionTv.setText(question174Entity.astring.trim());
				viewGroup.addView(questionView);

				// Only this branch notifies directly; the other branches rely on
				// renderQuestionChildren to notify.
				if (listener != null) {
					listener.onViewRendered(questionEntity, viewGroup);
				}
			}
		}
	}

	/**
	 * Builds a numbered answer field. The root view's tag holds the EditText so renderItem's
	 * category 174 path can find and lock it later, and every edit is copied into entity.answer,
	 * so the typed answer survives after the view is removed.
	 */
	private View createEditTextView(TestPaperEntity entity) {
		FrameLayout rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_edit_text, null);
		TextView answerNumTv = (TextView) rootView.findViewById(R.id.answer_num);
		EditText answerTet = (EditText) rootView.findViewById(R.id.answer_text);
		String text = entity.astring.trim();
		// The label is the text before the first '#': "12###" splits into ["12"] because trailing
		// empty parts are dropped, so the label reads "12".
		String[] parts = text.split("#");
		if (parts.length > 0) {
			answerNumTv.setText(parts[0]);
			answerNumTv.setId(Integer.parseInt(entity.id));
		}
		rootView.setTag(answerTet);
		answerTet.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				entity.answer = s.toString();
			}
		});

		return rootView;
	}

	/**
	 * Clearing the host drops the previous question's views, including any answer fields, whose
	 * text has already been copied into their entities. The inner item_list is returned as the
	 * group to fill.
	 */
	private ViewGroup createChoiceContainer() {
		container.removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.view_core_choice, null);
		ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.item_list);
		container.addView(view);
		return viewGroup;
	}

	/**
	 * Unlike the choice layout, the inflated root itself is the group to fill.
	 */
	private ViewGroup createOralContainer() {
		container.removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.view_core_oral_language, null);
		ViewGroup viewGroup = (ViewGroup) view;
		container.addView(viewGroup);
		return viewGroup;
	}

	/**
	 * The title line comes from sectionStr when present; the content is the description entity's
	 * own text. Returns null for a null entity so callers skip it.
	 */
	private View createSectionHeader(TestPaperEntity entity) {
		FrameLayout titleView = null;
		if (entity != null) {
			titleView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
			TextView titleTv = (TextView) titleView.findViewById(R.id.paper_title);
			TextView contentTv = (TextView) titleView.findViewById(R.id.paper_content);
			TestPaperEntity sectionEnty = entity.sectionStr;
			if (sectionEnty != null) {
				titleTv.setText(sectionEnty.astring.trim());
			}
			contentTv.setText(entity.astring.trim());
		}
		return titleView;
	}

	/**
	 * Prefers pic over picUrl, the same order as buildImageUrl, and sizes the image to the screen
	 * width minus 40 dp.
	 */
	private View createImageView(TestPaperEntity itemEntity) {

		FrameLayout rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_mm_item_image, null);
		SimpleDraweeView picDv = (SimpleDraweeView) rootView.findViewById(R.id.paper_pic);
		picDv.setId(Integer.parseInt(itemEntity.id));

		String url = "";
		if (!TextUtils.isEmpty(itemEntity.pic)) {
			url = "http://images.example" + itemEntity.pic;
		} else if (!TextUtils.isEmpty(itemEntity.picUrl)) {
			url = "http://images.example" + itemEntity.picUrl;
		}
		ImageLoaderUtils.loadImage(picDv, url);
		loadImageFitWidth(picDv, url, ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F));
		return rootView;
	}


	/**
	 * Wraps a ListeningChoiceView in a LinearLayout with 8 dp margins on the left, top and right
	 * and none below. The view id is the choice id parsed as an int, and isFixedWidth chooses
	 * between setFixedWidthChoiceData and setChoiceData.
	 */
	private View createChoiceView(ChoiceEntity choiceTestEntity, boolean isFixedWidth) {
		LinearLayout layout = new LinearLayout(context);
		ListeningChoiceView choiceView = new ListeningChoiceView(context);
		layout.addView(choiceView);
		choiceView.setId(Integer.parseInt(choiceTestEntity.id));

		/**设置 左右上下 的边距 */
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int padding = DensityUtils.dp2px(context, 8.0F);
		params.setMargins(padding, padding, padding, 0);
		choiceView.setLayoutParams(params);

		if (isFixedWidth) {
			choiceView.setFixedWidthChoiceData(choiceTestEntity);
		} else {
			choiceView.setChoiceData(choiceTestEntity);
		}
		return layout;
	}

	/**
	 * pic wins over picUrl, and either one gets the fixed image host prefix. The result is "" for
	 * a null entity or when both fields are empty, which callers test with TextUtils.isEmpty.
	 */
	private String buildImageUrl(TestPaperEntity choiceTestEntity) {
		String p = "";
		if (choiceTestEntity != null) {
			if (!TextUtils.isEmpty(choiceTestEntity.pic)) {
				p = "http://images.example" + choiceTestEntity.pic;
			} else if (!TextUtils.isEmpty(choiceTestEntity.picUrl)) {
				p = "http://images.example" + choiceTestEntity.picUrl;
			}
		}
		return p;
	}

	/**
	 * Returns a vertical column. When promptChilds has entries, the first block joins their
	 * trimmed texts with newlines, hides its picture and takes the first child's id. The second
	 * block always shows the entity's picture, or hides it when no URL resolves, together with
	 * astring rendered as HTML under the entity's id.
	 */
	private View createPromptView(TestPaperEntity entity) {
		LinearLayout parentView = new LinearLayout(context);
		parentView.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		parentView.setLayoutParams(params);

		List<TestPaperEntity> questionChildren = entity.promptChilds;
		if (questionChildren != null && questionChildren.size() > 0) {
			ViewGroup chidView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_test_pager_content, null);
			params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			chidView.setLayoutParams(params);
			SimpleDraweeView picDv = (SimpleDraweeView) chidView.findViewById(R.id.choice_pic);
			picDv.setVisibility(View.GONE);
			TextView contentTv = (TextView) chidView.findViewById(R.id.paper_content);
			String promptText = "";
			for (int i = 0; i < questionChildren.size(); i++) {
				String content = questionChildren.get(i).astring.trim() + (i == (questionChildren.size() - 1) ? "" : "\n");
				promptText += content;
			}
			contentTv.setText(promptText);
			contentTv.setId(Integer.parseInt(questionChildren.get(0).id));
			parentView.addView(chidView);
		}

		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_test_pager_content, null);
		params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		SimpleDraweeView picDv = (SimpleDraweeView) view.findViewById(R.id.choice_pic);
		String url = "";
		if (!TextUtils.isEmpty(entity.pic)) {
			url = "http://images.example" + entity.pic;
		} else if (!TextUtils.isEmpty(entity.picUrl)) {
			url = "http://images.example" + entity.picUrl;
		}
		if (TextUtils.isEmpty(url)) {
			picDv.setVisibility(View.GONE);
		} else {
			picDv.setVisibility(View.VISIBLE);
			ImageLoaderUtils.loadImage(picDv, url);
			loadImageFitWidth(picDv, url, ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F));
		}

		TextView contentTv = (TextView) view.findViewById(R.id.paper_content);
		contentTv.setId(Integer.parseInt(entity.id));
		contentTv.setText(Html.fromHtml(entity.astring));
		parentView.addView(view);
		return parentView;
	}

	/**
	 * An index at or beyond the list size returns without touching the host. Categories other than
	 * 106, 160, 161, 162, 171, 173 and 174 also leave the host as it was.
	 */
	public void renderItem(int index) {
		if (index >= testPapers.size()) return;
		TestPaperEntity entity = testPapers.get(index);
		if (entity.category == 106) {
			renderQuestion(entity, createChoiceContainer());
		} else if (entity.category == 160) {
			if (entity.categoryFlag == 1607691) {
				renderQuestionChildren(entity, createOralContainer(), true);
			} else if (entity.categoryFlag == 1600) {
				renderQuestionChildren(entity, createChoiceContainer(), true);
			} else {
				renderOral(entity, createOralContainer());
			}
		} else if (entity.category == 161) {
			renderByCategoryFlag(entity, createChoiceContainer());
		} else if (entity.category == 162) {
			renderBlank(entity, createOralContainer());
		} else if (entity.category == 171) {
			// Flags 171020 and 171755 render their children with a header; any other flag renders
			// the item as a section with sub-items.
			if (entity.categoryFlag != 171020 && entity.categoryFlag != 171755) {
				ViewGroup viewGroup = createChoiceContainer();
				renderSectionWithSubItems(entity, viewGroup);
			} else {
				ViewGroup viewGroup = createChoiceContainer();
				renderQuestionChildren(entity, viewGroup, true);
			}
		} else if (entity.category == 173) {
			renderQuestionChildren(entity, createChoiceContainer(), true);
		} else if (entity.category == 174) {
			// Appends to the list already in the host instead of rebuilding, so the host must
			// already hold a layout with item_list and nsv_root, as createChoiceContainer leaves
			// it.
			if (entity.addViewFlag) {
				//设置可输入的主观题变为不可输入状态
				final ViewGroup itemList = (ViewGroup) container.findViewById(R.id.item_list);
				final int childCount = itemList.getChildCount();
				// Every answer field already in the list is greyed and made unfocusable before the
				// new item is appended, so only the fields added below stay editable.
				for (int i = 0; i < childCount; i++) {
					View view = itemList.getChildAt(i);
					Object tag = view.getTag();
					if (tag != null && tag instanceof EditText) {
						((EditText) tag).setTextColor(Color.GRAY);
						((EditText) tag).setFocusable(false);
						((EditText) tag).setFocusableInTouchMode(false);
					}
				}
				// The tag holds the item last appended to this list. A repeated call for the same
				// item only notifies the listener, so its views are not added twice.
				if (itemList.getTag() != entity) {
					itemList.setTag(entity);
					renderQuestionChildren(entity, itemList, true);
				} else {
					if (listener != null) {
						listener.onViewRendered(entity, itemList);
					}
				}
				// The 500 ms delay lets the appended children be measured before scrolling to the
				// bottom: a list 2400 px tall in a 1600 px scroll view scrolls to y = 800.
				container.postDelayed(new Runnable() {
					@Override
					public void run() {
						NestedScrollView nestedScrollView = (NestedScrollView) container.findViewById(R.id.nsv_root);
						nestedScrollView.scrollTo(0, itemList.getMeasuredHeight() - nestedScrollView.getHeight());
					}
				}, 500);
			} else {
				ViewGroup viewGroup = createChoiceContainer();
				renderCategoryItem(entity, viewGroup, true);
			}
		}
	}

	/**
	 * <p>
	 * 自动根据图片的宽度适应，并保持图片的宽高比例不变
	 *
	 * @param simpleDraweeView 显示图片的控件
	 * @param url              图片地址
	 * @param maxWidth         自适应后的图片宽度
	 */
	public static void loadImageFitWidth(final SimpleDraweeView simpleDraweeView, String url, final int maxWidth) {
		ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
		final ViewGroup.LayoutParams finalLayoutParams = layoutParams;
		BaseControllerListener controllerListener = new BaseControllerListener() {

			@Override
			public void onIntermediateImageSet(String id, Object imageInfo) {
				this.onIntermediateImageInfo(id, (ImageInfo) imageInfo);

			}

			public void onIntermediateImageInfo(String id, ImageInfo imageInfo) {
				Log.d("TAG", "Intermediate image received");
			}

			@Override
			public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
				this.onFinalImageInfo(id, (ImageInfo) imageInfo, anim);
			}

			public void onFinalImageInfo(String id, ImageInfo imageInfo, Animatable anim) {
				if (imageInfo == null) {
					return;
				}
				int imageHeight = imageInfo.getHeight();
				int imageWidth = imageInfo.getWidth();
				finalLayoutParams.width = maxWidth;
				// The height keeps the aspect ratio at the given width: an 800 x 600 image with
				// maxWidth 960 gets a height of 600 * 960 / 800 = 720.
				finalLayoutParams.height = (int) ((float) (imageHeight * maxWidth) / (float) imageWidth);
				// Setting the params again makes the view request a new layout with the new size.
				simpleDraweeView.setLayoutParams(finalLayoutParams);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				throwable.printStackTrace();
			}
		};

		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setControllerListener(controllerListener)
				.setUri(Uri.parse(url))
				.build();
		simpleDraweeView.setController(controller);

	}

}
