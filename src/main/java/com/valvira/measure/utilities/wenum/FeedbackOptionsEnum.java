package com.valvira.measure.utilities.wenum;

import android.content.Context;

import com.valvira.measure.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\u0011\b\u0086\u0001\u0018\0 \u00132\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0001\u0013B\u0017\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0005R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0007j\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\rj\u0002\b\u000ej\u0002\b\u000fj\u0002\b\u0010j\u0002\b\u0011j\u0002\b\u0012\u00a8\u0006\u0014", d2 = {"Lcom/valvira/measure/utilities/wenum/FeedbackOptionsEnum;", "", "id", "", "stringId", "(Ljava/lang/String;III)V", "getId", "()I", "getStringId", "LoveTheApp", "StableConnection", "EasyToUse", "GoodPerformance", "LoveTheFeature", "QuickGeneration", "ProfessionalLayout", "EasyToNavigate", "MoreFeatures", "Others", "Companion", "valviraMeasure_generalRelease"})
public enum FeedbackOptionsEnum {
    LoveTheApp(1, R.string.love_the_app),
    StableConnection(2, R.string.stable_connection),
    EasyToUse(3, R.string.easy_to_use),
    GoodPerformance(4, R.string.good_performance),
    LoveTheFeature(5, R.string.love_the_feature),
    QuickGeneration(6, R.string.quick_generation),
    ProfessionalLayout(7, R.string.professional_layout),
    EasyToNavigate(8, R.string.easy_to_navigate),
    MoreFeatures(9, R.string.more_features),
    Others(10, R.string.feedbackTopicOthers);
    
    public static final Companion Companion = new Companion(null);
    private final int id;
    private final int stringId;

    final public int getId() {
        return this.id;
    }

    final public int getStringId() {
        return this.stringId;
    }

    private FeedbackOptionsEnum(int id, int stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    @Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0006\u001a\u00020\u0007\u00a8\u0006\b", d2 = {"Lcom/valvira/measure/utilities/wenum/FeedbackOptionsEnum$Companion;", "", "()V", "getAllTitles", "", "", "context", "Landroid/content/Context;", "valviraMeasure_generalRelease"})
    public static final class Companion {
        private Companion() {
            super();
        }

        public final List<String> getAllTitles(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            List<String> titles = new ArrayList<>();
            for (FeedbackOptionsEnum option : FeedbackOptionsEnum.values()) {
                String str = context.getResources().getString(option.getStringId());
                Intrinsics.checkNotNullExpressionValue(str, "context.resources.getString(it.stringId)");
                titles.add(str);
            }
            return titles;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
