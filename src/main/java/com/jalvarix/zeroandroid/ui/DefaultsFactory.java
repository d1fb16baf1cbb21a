/*
 * Supplies default values on demand. The single invoke switches on the variant fixed at
 * construction, so an instance always yields the same kind of value. Some variants build Compose
 * vector icons from path commands, and one returns an array of flag drawable resource ids. Others
 * construct fresh state or layout objects, or hand back shared statics, helper-call results or
 * constant booleans, floats, null or Unit. Nothing is cached between calls, so allocating variants
 * return a new object on every invoke while the rest return the same shared reference.
 */
package com.jalvarix.zeroandroid.ui;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.ui.graphics.vector.f_2;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.k0_2;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.graphics.x_2;
import androidx.compose.ui.graphics.y0_2;
import androidx.work.impl.s_2;

import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.data.lights.TransferFunction;
import com.jalvarix.zeroandroid.playback.PlaybackSessionOwner;
import com.jalvarix.zeroandroid.playback.PlaybackStatus;
import com.jalvarix.zeroandroid.ui.components.ComponentAnimations;
import com.jalvarix.zeroandroid.ui.components.ComponentDefaults;
import com.jalvarix.zeroandroid.ui.components.ComponentDimens;
import com.jalvarix.zeroandroid.ui.components.ComponentIds;
import com.jalvarix.zeroandroid.ui.components.ContentListState;
import com.jalvarix.zeroandroid.ui.components.TopBarBackdrop;
import com.jalvarix.zeroandroid.ui.focus.FocusLocals;
import com.jalvarix.zeroandroid.ui.performance.PerformanceLocals;
import com.jalvarix.zeroandroid.ui.performance.PerformanceProfile;
import com.jalvarix.zeroandroid.ui.performance.PerformanceProfiles;
import com.jalvarix.zeroandroid.ui.screens.ScreenContentMetrics;
import com.jalvarix.zeroandroid.ui.screens.ScreenLayoutMetrics;
import com.jalvarix.zeroandroid.ui.screens.ScreenTransitions;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class DefaultsFactory implements kotlin.jvm.functions.Function0 {

    /**
     * Chooses the branch taken by invoke; being final, an instance never changes which value it
     * produces.
     */
    public final int variant;

    /**
     * Any int is accepted without a range check; values outside 0 to 28, negatives included, reach
     * the default branch of invoke.
     */
    public DefaultsFactory(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {

        // Every case returns directly, so no variant falls through into the next one.
        switch (this.variant) {
            case 0:
                // Variants 0 and 25 make the same call and differ only in passing null versus
                // Boolean.FALSE.
                return androidx.compose.runtime.u_2.C(null);
            case 1:
                // filled crown icon
                androidx.compose.ui.graphics.vector.ImageVector.Builder zeroCrown = f_2.builder("ZeroCrown", 24, 24, 24.0F, 24.0F, false);

                androidx.compose.ui.graphics.SolidColor crownBrush = y0_2.create(x_2.b);

                int crownFillType = k0_2.a;

                // The crown is two closed subpaths with coordinates between 0 and 24. The first is
                // a base bar from x 5 to 19 and y 18 to 20. The second is a five-point outline
                // peaking at (4, 7), (12, 5) and (20, 7), dipping to (9.2, 10.2) and (14.8, 10.2),
                // with its bottom edge at y 16 from x 5.7 to 18.3, which leaves a 2-unit gap above
                // the bar.
                PathBuilder crownPath = new PathBuilder();

                crownPath.moveTo(5.0F, 18.0F);

                crownPath.horizontalLineTo(19.0F);

                crownPath.verticalLineTo(20.0F);

                crownPath.horizontalLineTo(5.0F);

                crownPath.verticalLineTo(18.0F);

                crownPath.close();

                // The new moveTo starts a separate subpath, so the bar and the crown stay two
                // shapes that do not overlap.
                crownPath.moveTo(5.7F, 16.0F);

                crownPath.lineTo(4.0F, 7.0F);

                crownPath.lineTo(9.2F, 10.2F);

                crownPath.lineTo(12.0F, 5.0F);

                crownPath.lineTo(14.8F, 10.2F);

                crownPath.lineTo(20.0F, 7.0F);

                crownPath.lineTo(18.3F, 16.0F);

                crownPath.horizontalLineTo(5.7F);

                crownPath.close();

                f_2.a(zeroCrown, crownPath.getNodes(), 0, crownBrush, null, 0.0F, 0, 0, 4.0F);

                // build() comes last because an ImageVector.Builder only includes paths attached
                // before it and cannot be reused once built.
                return zeroCrown.build();
            // A new array is allocated on every call, so a caller may modify what it gets without
            // affecting later calls. Entries run in alphabetical order of the resource name
            // suffix, so any index into the array depends on that order, and inserting an entry
            // shifts every later index.
            case 2:
                // country flag drawables
                return new int[]{R.drawable.flag_ad, R.drawable.flag_ae, R.drawable.flag_af, R.drawable.flag_ag,
                        R.drawable.flag_ai, R.drawable.flag_al, R.drawable.flag_am, R.drawable.flag_an,
                        R.drawable.flag_ao, R.drawable.flag_aq, R.drawable.flag_ar, R.drawable.flag_as,
                        R.drawable.flag_at, R.drawable.flag_au, R.drawable.flag_aw, R.drawable.flag_ax,
                        R.drawable.flag_az, R.drawable.flag_ba, R.drawable.flag_bb, R.drawable.flag_bd,
                        R.drawable.flag_be, R.drawable.flag_bf, R.drawable.flag_bg, R.drawable.flag_bh,
                        R.drawable.flag_bi, R.drawable.flag_bj, R.drawable.flag_bl, R.drawable.flag_bm,
                        R.drawable.flag_bn, R.drawable.flag_bo, R.drawable.flag_br, R.drawable.flag_bs,
                        R.drawable.flag_bt, R.drawable.flag_bw, R.drawable.flag_by, R.drawable.flag_bz,
                        R.drawable.flag_ca, R.drawable.flag_cc, R.drawable.flag_cd, R.drawable.flag_cf,
                        R.drawable.flag_cg, R.drawable.flag_ch, R.drawable.flag_ci, R.drawable.flag_ck,
                        R.drawable.flag_cl, R.drawable.flag_cm, R.drawable.flag_cn, R.drawable.flag_co,
                        R.drawable.flag_cq, R.drawable.flag_cr, R.drawable.flag_cu, R.drawable.flag_cv,
                        R.drawable.flag_cw, R.drawable.flag_cx, R.drawable.flag_cy, R.drawable.flag_cz,
                        R.drawable.flag_de, R.drawable.flag_dj, R.drawable.flag_dk, R.drawable.flag_dm,
                        R.drawable.flag_do, R.drawable.flag_dz, R.drawable.flag_ec, R.drawable.flag_ee,
                        R.drawable.flag_eg, R.drawable.flag_eh, R.drawable.flag_er, R.drawable.flag_es,
                        R.drawable.flag_et, R.drawable.flag_fi, R.drawable.flag_fj, R.drawable.flag_fk,
                        R.drawable.flag_fm, R.drawable.flag_fo, R.drawable.flag_fr, R.drawable.flag_ga,
                        R.drawable.flag_gb, R.drawable.flag_gd, R.drawable.flag_ge, R.drawable.flag_gf,
                        R.drawable.flag_gg, R.drawable.flag_gh, R.drawable.flag_gi, R.drawable.flag_gl,
                        R.drawable.flag_gm, R.drawable.flag_gn, R.drawable.flag_gp, R.drawable.flag_gq,
                        R.drawable.flag_gr, R.drawable.flag_gs, R.drawable.flag_gt, R.drawable.flag_gu,
                        R.drawable.flag_gw, R.drawable.flag_gy, R.drawable.flag_hk, R.drawable.flag_hn,
                        R.drawable.flag_hr, R.drawable.flag_ht, R.drawable.flag_hu, R.drawable.flag_id,
                        R.drawable.flag_ie, R.drawable.flag_il, R.drawable.flag_im, R.drawable.flag_in,
                        R.drawable.flag_io, R.drawable.flag_iq, R.drawable.flag_ir, R.drawable.flag_is,
                        R.drawable.flag_it, R.drawable.flag_je, R.drawable.flag_jm, R.drawable.flag_jo,
                        R.drawable.flag_jp, R.drawable.flag_ke, R.drawable.flag_kg, R.drawable.flag_kh,
                        R.drawable.flag_ki, R.drawable.flag_km, R.drawable.flag_kn, R.drawable.flag_kp,
                        R.drawable.flag_kr, R.drawable.flag_kw, R.drawable.flag_ky, R.drawable.flag_kz,
                        R.drawable.flag_la, R.drawable.flag_lb, R.drawable.flag_lc, R.drawable.flag_li,
                        R.drawable.flag_lk, R.drawable.flag_lr, R.drawable.flag_ls, R.drawable.flag_lt,
                        R.drawable.flag_lu, R.drawable.flag_lv, R.drawable.flag_ly, R.drawable.flag_ma,
                        R.drawable.flag_mc, R.drawable.flag_md, R.drawable.flag_me, R.drawable.flag_mf,
                        R.drawable.flag_mg, R.drawable.flag_mh, R.drawable.flag_mk, R.drawable.flag_ml,
                        R.drawable.flag_mm, R.drawable.flag_mn, R.drawable.flag_mo, R.drawable.flag_mp,
                        R.drawable.flag_mq, R.drawable.flag_mr, R.drawable.flag_ms, R.drawable.flag_mt,
                        R.drawable.flag_mu, R.drawable.flag_mv, R.drawable.flag_mw, R.drawable.flag_mx,
                        R.drawable.flag_my, R.drawable.flag_mz, R.drawable.flag_na, R.drawable.flag_nc,
                        R.drawable.flag_ne, R.drawable.flag_nf, R.drawable.flag_ng, R.drawable.flag_ni,
                        R.drawable.flag_nl, R.drawable.flag_no, R.drawable.flag_np, R.drawable.flag_nr,
                        R.drawable.flag_nu, R.drawable.flag_nz, R.drawable.flag_om, R.drawable.flag_pa,
                        R.drawable.flag_pe, R.drawable.flag_pf, R.drawable.flag_pg, R.drawable.flag_ph,
                        R.drawable.flag_pk, R.drawable.flag_pl, R.drawable.flag_pm, R.drawable.flag_pn,
                        R.drawable.flag_pr, R.drawable.flag_ps, R.drawable.flag_pt, R.drawable.flag_pw,
                        R.drawable.flag_py, R.drawable.flag_qa, R.drawable.flag_re, R.drawable.flag_ro,
                        R.drawable.flag_rs, R.drawable.flag_ru, R.drawable.flag_rw, R.drawable.flag_sa,
                        R.drawable.flag_sb, R.drawable.flag_sc, R.drawable.flag_sd, R.drawable.flag_se,
                        R.drawable.flag_sg, R.drawable.flag_si, R.drawable.flag_sk, R.drawable.flag_sl,
                        R.drawable.flag_sm, R.drawable.flag_sn, R.drawable.flag_so, R.drawable.flag_sr,
                        R.drawable.flag_ss, R.drawable.flag_st, R.drawable.flag_sv, R.drawable.flag_sx,
                        R.drawable.flag_sy, R.drawable.flag_sz, R.drawable.flag_tc, R.drawable.flag_td,
                        R.drawable.flag_tf, R.drawable.flag_tg, R.drawable.flag_th, R.drawable.flag_tj,
                        R.drawable.flag_tk, R.drawable.flag_tl, R.drawable.flag_tm, R.drawable.flag_tn,
                        R.drawable.flag_to, R.drawable.flag_tr, R.drawable.flag_tt, R.drawable.flag_tv,
                        R.drawable.flag_tw, R.drawable.flag_tz, R.drawable.flag_ua, R.drawable.flag_ug,
                        R.drawable.flag_us, R.drawable.flag_uy, R.drawable.flag_uz, R.drawable.flag_va,
                        R.drawable.flag_vc, R.drawable.flag_ve, R.drawable.flag_vg, R.drawable.flag_vi,
                        R.drawable.flag_vn, R.drawable.flag_vu, R.drawable.flag_wf, R.drawable.flag_ws,
                        R.drawable.flag_xk, R.drawable.flag_xx, R.drawable.flag_ye, R.drawable.flag_yt,
                        R.drawable.flag_yu, R.drawable.flag_za, R.drawable.flag_zm, R.drawable.flag_zw};
            case 3:
                // stroked film strip icon
                androidx.compose.ui.graphics.vector.ImageVector.Builder filmStrip = f_2.builder("", 24, 24, 24.0F, 24.0F, false);

                androidx.compose.ui.graphics.SolidColor filmStrokeBrush = y0_2.create(x_2.b);

                int filmFillType = k0_2.a;

                // The frame is a rectangle from (4, 3) to (20, 21) with corners rounded by
                // radius-2 arcs. For example, the first arc goes from (18, 3) to (20, 5), a
                // quarter turn around (18, 5). Each arcTo passes sweep true, which turns clockwise
                // in screen coordinates, matching the top, right, bottom, left tracing order.
                PathBuilder filmPath = new PathBuilder();


                filmPath.moveTo(6.0F, 3.0F);

                filmPath.horizontalLineTo(18.0F);

                filmPath.arcTo(2.0F, 2.0F, 0.0F, false, true, 20.0F, 5.0F);

                filmPath.verticalLineTo(19.0F);

                filmPath.arcTo(2.0F, 2.0F, 0.0F, false, true, 18.0F, 21.0F);

                filmPath.horizontalLineTo(6.0F);

                filmPath.arcTo(2.0F, 2.0F, 0.0F, false, true, 4.0F, 19.0F);

                filmPath.verticalLineTo(5.0F);

                filmPath.arcTo(2.0F, 2.0F, 0.0F, false, true, 6.0F, 3.0F);

                filmPath.close();

                // Two full-height lines at x 8 and x 16 split the strip into a central frame and
                // two side margins 4 units wide.
                filmPath.moveTo(8.0F, 3.0F);

                filmPath.verticalLineTo(21.0F);

                filmPath.moveTo(16.0F, 3.0F);

                filmPath.verticalLineTo(21.0F);

                // Each offset adds one short mark in each margin, from x 4 to 8 and from x 16 to
                // 20; for y 13 that is (4, 13) to (8, 13) and (16, 13) to (20, 13). Every moveTo
                // opens a new subpath, so these marks and the divider lines are open segments that
                // only show when the path is stroked.
                Iterable tickOffsets = CollectionsKt.listOf(new Float[]{

                        Float.valueOf(8.0F),

                        Float.valueOf(13.0F),

                        Float.valueOf(18.0F)});

                for (Object obj2 : tickOffsets) {

                    float tickY = ((Number) obj2).floatValue();

                    filmPath.moveTo(4.0F, tickY);

                    filmPath.horizontalLineTo(8.0F);

                    filmPath.moveTo(16.0F, tickY);

                    filmPath.horizontalLineTo(20.0F);
                }

                // The node list is handed over once, after the loop, so the frame, dividers and
                // all marks travel together as one path.
                f_2.a(filmStrip, filmPath.getNodes(), 0, null, filmStrokeBrush, 1.9F, 0, 1, 4.0F);

                return filmStrip.build();
            case 4:
                // stroked bubble outline with a small dot
                androidx.compose.ui.graphics.vector.ImageVector.Builder bubble = f_2.builder("", 24, 24, 24.0F, 24.0F, false);

                androidx.compose.ui.graphics.SolidColor bubbleStrokeBrush = y0_2.create(x_2.b);

                int bubbleFillType = k0_2.a;

                PathBuilder bubblePath = new PathBuilder();

                // The outline runs from (4, 5) across to (20, 5), down to (20, 16) and back to (9,
                // 16) before bubblePath is passed to s_2.D.
                bubblePath.moveTo(4.0F, 5.0F);

                bubblePath.horizontalLineTo(20.0F);

                bubblePath.verticalLineTo(16.0F);

                bubblePath.horizontalLineTo(9.0F);

                s_2.D(bubblePath, 4.0F, 20.0F, 10.0F, 9.5F);

                // Relative commands are measured from the current pen position. This arc therefore
                // ends 2.8 right and 1.8 below wherever the s_2.D call left the pen, and the curve
                // then moves a further 0.8 left and 1.2 down.
                bubblePath.arcToRelative(2.0F, 2.0F, 0.0F, true, true, 2.8F, 1.8F);

                bubblePath.curveToRelative(-0.5F, 0.3F, -0.8F, 0.7F, -0.8F, 1.2F);

                f_2.a(bubble, bubblePath.getNodes(), 0, null, bubbleStrokeBrush, 2.0F, 1, 1, 4.0F);

                androidx.compose.ui.graphics.SolidColor dotFillBrush = y0_2.create(x_2.b);

                androidx.compose.ui.graphics.SolidColor dotStrokeBrush = y0_2.create(x_2.b);

                // The dot is a circle of radius 0.5 centred at (12, 14.2), drawn as two half arcs
                // from (11.5, 14.2) to (12.5, 14.2) and back. A single arc cannot do this, because
                // an arc whose end point equals its start point draws nothing.
                ArrayList dotNodes = new ArrayList<>(32);

                dotNodes.add(new PathNode.MoveTo(11.5F, 14.2F));

                dotNodes.add(new PathNode.RelativeArcTo(0.5F, 0.5F, 0.0F, true, true, 1.0F, 0.0F));

                dotNodes.add(new PathNode.RelativeArcTo(0.5F, 0.5F, 0.0F, true, true, -1.0F, 0.0F));

                dotNodes.add(PathNode.Close.INSTANCE);

                // Paths in a vector image are drawn in the order they are added, so the dot,
                // attached after the outline, is painted over it.
                f_2.a(bubble, dotNodes, 0, dotFillBrush, dotStrokeBrush, 2.0F, 0, 0, 4.0F);

                return bubble.build();
            case 5:
                // Both list slots hold Kotlin's shared empty list, so only the wrapping state
                // object is allocated on each call.
                return new ContentListState(kotlin.collections.EmptyList.INSTANCE, kotlin.collections.EmptyList.INSTANCE, null, false, false);
            case 6:
                // Reading a static field whose type is an object forces its class to be
                // initialised, so this case and several later ones initialise the named class
                // before returning their constant.
                AnimationSpec animationSpec = ComponentAnimations.defaultSpec;

                return null;
            case 7:
                AnimationSpec animationSpec2 = ComponentAnimations.defaultSpec;

                return Boolean.FALSE;
            case 8:
                AnimationSpec animationSpec3 = ComponentAnimations.defaultSpec;

                return Float.valueOf(1.0f);
            case 9:
                // Allocated per call, so no two callers share one FixedSize instance.
                return new FixedSize(24);
            case 10:
                MutableStateFlow decoderPoisoned = PlaybackSessionOwner.decoderPoisoned;

                // The status is read when invoke runs, so the value reflects PlaybackStatus at the
                // moment the default is requested, not when this factory was constructed.
                return PlaybackStatus.current();
            case 11:
                // The shared reference itself is returned, so every caller of variant 11 receives
                // the same object.
                return ComponentDefaults.initialState;
            case 12:
                AtomicInteger counter = ComponentIds.counter;

                return null;
            case 13:
                AtomicInteger counter2 = ComponentIds.counter;

                return Boolean.FALSE;
            case 14:
                float baseSize = ComponentDimens.baseSize;

                return Boolean.FALSE;
            case 15:
                float baseSize2 = ComponentDimens.baseSize;

                return null;
            case 16:
                return new TopBarBackdrop();
            case 17:
                CompositionLocal focusLocal = FocusLocals.localFocusState;

                return null;
            case 18:
                CompositionLocal focusLocal2 = FocusLocals.localFocusState;

                // Variants 17, 18 and 19 differ only in their result: null, true and false.
                return Boolean.TRUE;
            case 19:
                CompositionLocal focusLocal3 = FocusLocals.localFocusState;

                return Boolean.FALSE;
            case 20:
                return TransferFunction.Sdr;
            case 21:
                // Variant 21 returns the shared default profile object itself rather than a copy
                // made here.
                return PerformanceProfiles.defaultProfile;
            case 22:
                PerformanceProfile profile = PerformanceProfiles.defaultProfile;

                return null;
            case 23:
                CompositionLocal performanceLocal = PerformanceLocals.localPerformance;

                return Boolean.TRUE;
            case 24:
                float layoutSpacing = ScreenLayoutMetrics.spacing;

                return kotlin.Unit.INSTANCE;
            case 25:
                return androidx.compose.runtime.u_2.C(Boolean.FALSE);
            case 26:
                float contentPadding = ScreenContentMetrics.padding;

                return null;
            case 27:
                int transitionDuration = ScreenTransitions.durationMillis;

                // Variants 27 and 28 return 0 and 1 as boxed floats, alongside the 1.0 returned by
                // variant 8.
                return Float.valueOf(0.0f);
            case 28:
                int transitionDuration2 = ScreenTransitions.durationMillis;

                return Float.valueOf(1.0f);
            default:
                // Any variant not matched above lands here and gets a new ScrollState starting at
                // position 0, so each caller scrolls independently.
                return new ScrollState(0);
        }
    }
}
