/*
 * Re-runs one of ten composable functions using values captured when the original call was made.
 * Each instance holds up to three arguments, the caller's changed mask and a classId.
 * invoke(composer, int) casts the stored values back to the types that classId expects, derives
 * new changed flags and calls the matching function with the composer it was given. The
 * constructor, the classId and the field contents must agree, because a mismatch only shows up as
 * a ClassCastException inside invoke.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.member.MemberPayment;
import com.bravador.ai.member.MemberPlan;
import com.bravador.ai.shopping.ShoppingFeedLayout;
import com.bravador.ai.shopping.ShoppingOfferHelp;
import com.bravador.ai.ui.screens.shopping.ProductDetailViews;
import com.bravador.ai.ui.screens.shopping.ShoppingLandingChrome;
import com.bravador.ai.ui.screens.shopping.ShoppingProductRow;
import com.bravador.ai.ui.screens.shopping.ShoppingRecommendationCardKt;
import com.bravador.ai.wallet.WalletOperation;
import com.bravador.ai.wallet.WalletParityComponentsKt;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import app.richtext.theme.RichTextComposables;

import java.util.ArrayList;
import java.util.List;

    public final class MemberScreenContentLambda implements Function2 {
        /**
         * Chooses the branch in invoke. Values 0 to 8 pick a named case, and any other value falls
         * through to the rich-text default.
         */
        public final int classId;
        /**
         * First captured argument, whose real type depends on classId: for example a plan List for
         * 0, or a MemberPayment for 1 and 2.
         */
        public final Object first;
        /**
         * The callback or content argument. invoke casts it to Function0, Function1, Function2 or
         * Function3 depending on classId.
         */
        public final Function lambda;
        /**
         * Second captured argument. For classId 5 it holds the Function0 action, while the
         * trailing content is kept in lambda.
         */
        public final Object second;
        /**
         * Changed mask from the original call, reused on every re-run as the base for the flags
         * passed on.
         */
        public final int changed;

        /**
         * Builds the tab-row case, classId 3. The tab is stored in first and the Modifier in
         * second, which is where case 3 reads them.
         */
        public MemberScreenContentLambda(MemberUsageHubTab first, Function1 lambda, Modifier second, int changed) {
            this.classId = 3;
            this.first = first;
            this.lambda = lambda;
            this.second = second;
            this.changed = changed;
        }

        /**
         * General form for the other cases. The caller passes classId and must supply first,
         * second and lambda in the types that case casts to.
         */
        public MemberScreenContentLambda(Object first, Object second, Function lambda, int changed, int classId) {
            this.classId = classId;
            this.first = first;
            this.second = second;
            this.lambda = lambda;
            this.changed = changed;
        }

        /**
         * Builds the recommendation case, classId 7. The first parameter, the cards ArrayList, is
         * stored in second and the final List in first, and case 7 reads them back that way.
         */
        public MemberScreenContentLambda(ArrayList second, Function1 lambda, List first, int changed) {
            this.classId = 7;
            this.second = second;
            this.lambda = lambda;
            this.first = first;
            this.changed = changed;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            int iUpdateChangedFlags;
            // classId selects which composable is re-invoked on recomposition
            switch (this.classId) {
                case 0:
                    List plans = (List) this.first;
                    Integer selectedPlanId = (Integer) this.second;
                    Function1 onSelect = (Function1) this.lambda;
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    // OR-ing in 1 sets the low bit of the saved mask before updateChangedFlags
                    // adjusts it. For example, a saved mask of 6 becomes 7 at this point.
                    iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // selectedPlanId is an Integer reference, so a stored null reaches PlanTabs
                    // unchanged. A second value that is not an Integer fails at the cast above.
                    MemberScreensKt.PlanTabs(plans, selectedPlanId, onSelect, composer, iUpdateChangedFlags);
                    return Unit.INSTANCE;
                case 1:
                    final MemberPayment data = (MemberPayment) this.first;
                    String companyName = (String) this.second;
                    final Function0 onDone = (Function0) this.lambda;
                    Composer composer2 = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // Uses the same payment type as case 2, but paired with a company-name String
                    // instead of a MemberPlan.
                    MemberScreensKt.MemberCommercePaymentDialog(data, companyName, onDone, composer2, iUpdateChangedFlags2);
                    return Unit.INSTANCE;
                case 2:
                    MemberPayment data2 = (MemberPayment) this.first;
                    MemberPlan plan = (MemberPlan) this.second;
                    Function0 onDone2 = (Function0) this.lambda;
                    Composer composer3 = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    MemberScreensKt.memberPaymentDialog(data2, plan, onDone2, composer3, iUpdateChangedFlags3);
                    return Unit.INSTANCE;
                case 3:
                    MemberUsageHubTab selectedTab7 = (MemberUsageHubTab) this.first;
                    Function1 onSelect2 = (Function1) this.lambda;
                    Modifier modifier = (Modifier) this.second;
                    Composer composer4 = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // Arguments go out as tab, callback, modifier, the same order as the classId 3
                    // constructor's parameters.
                    MemberScreensKt.MemberUsageHubTabs(selectedTab7, onSelect2, modifier, composer4, iUpdateChangedFlags4);
                    return Unit.INSTANCE;
                case 4:
                    String condition = (String) this.first;
                    ShoppingOfferHelp help = (ShoppingOfferHelp) this.second;
                    Function1 onNavigate5 = (Function1) this.lambda;
                    Composer composer5 = (Composer) obj;
                    ((Integer) obj2).intValue();
                    iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // The condition String and the ShoppingOfferHelp come from first and second,
                    // and the navigation Function1 comes from lambda.
                    ProductDetailViews.DetailConditionTag(condition, help, onNavigate5, composer5, iUpdateChangedFlags);
                    return Unit.INSTANCE;
                case 5:
                    String title = (String) this.first;
                    Function0 onAction = (Function0) this.second;
                    Function2 trailing = (Function2) this.lambda;
                    Composer composer6 = (Composer) obj;
                    ((Integer) obj2).intValue();
                    iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // Here the action taken from second is passed before the Function2 trailing
                    // content taken from lambda.
                    ShoppingLandingChrome.shoppingLandingHeaderAction(title, onAction, trailing, composer6, iUpdateChangedFlags);
                    return Unit.INSTANCE;
                case 6:
                    List products = (List) this.first;
                    ShoppingFeedLayout shoppingFeedLayout = (ShoppingFeedLayout) this.second;
                    Function1 onProductClick = (Function1) this.lambda;
                    Composer composer7 = (Composer) obj;
                    ((Integer) obj2).intValue();
                    iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // The product List and feed layout come from first and second, and the click
                    // callback comes from lambda.
                    ShoppingProductRow.ProductRow(products, shoppingFeedLayout, onProductClick, composer7, iUpdateChangedFlags);
                    return Unit.INSTANCE;
                case 7:
                    ArrayList cards = (ArrayList) this.second;
                    Function1 onClick = (Function1) this.lambda;
                    List productMap = (List) this.first;
                    Composer composer8 = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // Call order differs from storage order: the cards from second come first,
                    // then the callback, then the List from first.
                    ShoppingRecommendationCardKt.ShoppingRecommendationCards(cards, onClick, productMap, composer8, iUpdateChangedFlags5);
                    return Unit.INSTANCE;
                case 8:
                    WalletOperation operation = (WalletOperation) this.first;
                    String emptyLabel5 = (String) this.second;
                    Function1 onClick2 = (Function1) this.lambda;
                    Composer composer9 = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // The wallet operation and its String label come from first and second, and
                    // the click Function1 comes from lambda.
                    WalletParityComponentsKt.WalletOperationRow(operation, emptyLabel5, onClick2, composer9, iUpdateChangedFlags6);
                    return Unit.INSTANCE;
                default:
                    Modifier modifier2 = (Modifier) this.first;
                    com.halilibo.richtext.ui.RichTextStyle richTextStyle = (com.halilibo.richtext.ui.RichTextStyle) this.second;
                    Function3 composableContent = (Function3) this.lambda;
                    Composer composer10 = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int iUpdateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // Any classId outside 0 to 8 lands here. first must be a Modifier, second a
                    // RichTextStyle and lambda a Function3, or the casts throw.
                    RichTextComposables.RichText(modifier2, richTextStyle, composableContent, composer10, iUpdateChangedFlags7);
                    return Unit.INSTANCE;
            }
        }
    }
