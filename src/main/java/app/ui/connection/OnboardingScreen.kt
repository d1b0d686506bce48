/*
 * Shows a swipeable onboarding carousel: a full-screen HorizontalPager of images, with a bottom
 * card holding the current page's title, headline, body, page dots and a primary button. One pager
 * state drives both the images and the card, so swiping and tapping the button move them together.
 * Both ways out, the top-right skip button and the button on the last page, call the caller's
 * onFinish. On earlier pages the button only scrolls forward. Page content and page count come
 * from onboardingPages.
 */
package app.ui.connection

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.lorsarel.privatechat.R
import app.theme.AppColors
import app.ui.components.PrimaryButton
import kotlinx.coroutines.launch

/**
 * The list order is the page order. Its size sets the pager's page count and the number of dots,
 * and its lastIndex, 2 here, marks the page that finishes onboarding.
 */
val onboardingPages = listOf(
    OnboardingPage(
        imageRes = R.drawable.lorsarel_onboarding_1,
        title = "LINGKARAN TERDEKAT",
        headline = "Ruang Chat Privat Tanpa Nomor Telepon",
        body = "Terhubung eksklusif dengan keluarga & sahabat terdekat cukup memakai Email dan @username\u2014tanpa ekspos nomor HP atau akses buku kontak."
    ),
    OnboardingPage(
        imageRes = R.drawable.lorsarel_onboarding_2,
        title = "AKSES BERUNDANGAN",
        headline = "Kendali Penuh dengan Invite Code & Sesi Tunggal",
        body = "Hanya anggota dengan Invite Code resmi yang bisa bergabung. Dilindungi koneksi TLS penuh dan proteksi 1 perangkat aktif per akun."
    ),
    OnboardingPage(
        imageRes = R.drawable.lorsarel_onboarding_3,
        title = "CEPAT & ANDAL",
        headline = "Kirim Pesan & Foto Privat Kapan Saja",
        body = "Nikmati obrolan 1:1 real-time, berbagi foto privat bebas metadata lokasi (EXIF), dan sinkronisasi otomatis setelah offline."
    )
)

/**
 * onFinish is reached both from the skip button and from the button on the last page, and no page
 * information is passed to it.
 */
@Composable
fun OnboardingContent(
    onFinish: () -> Unit
) {
    val pagerState = rememberPagerState(pageCount = { onboardingPages.size })
    // Lets the button's click handler run the suspending page scroll outside composition.
    val scope = rememberCoroutineScope()
    // Recomputed on each recomposition from currentPage, so with three pages it is true only on
    // page 2. That hides the skip button and turns the main button into the finish action.
    val isLast = pagerState.currentPage == onboardingPages.lastIndex
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
    ) {
        // The pager shows only the images. The text card lives outside it, so the card stays in
        // place and swaps its content when currentPage changes.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val item = onboardingPages[page]
            // Crop scales each image to cover the whole screen, cutting off the overflow.
            Image(
                painter = painterResource(id = item.imageRes),
                contentDescription = item.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // There is no skip button on the last page, where the main button finishes instead.
        if (!isLast) {
            // Clipping before the background gives a CircleShape backdrop at 65 percent opacity,
            // so the label stays readable over the image.
            TextButton(
                onClick = onFinish,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(top = 8.dp, end = 12.dp)
                    .clip(CircleShape)
                    .background(AppColors.background.copy(alpha = 0.65f))
            ) {
                Text(text = "Lewati")
            }
        }

        // Covers the lower 42 percent of the screen with the gradient behind the card, softening
        // the image where the text sits.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .fillMaxHeight(0.42f)
                .background(AppColors.bottomGradient)
        ) {
            // Read from currentPage rather than a pager page index, because this card sits outside
            // the pager.
            val item = onboardingPages[pagerState.currentPage]
            // Modifier order matters here. The first padding is an outer margin, clip and
            // background then shape the card, the border traces the same 24 dp corners, and the
            // last padding insets the content.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 20.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(AppColors.surface.copy(alpha = 0.94f))
                    .border(1.dp, AppColors.primary.copy(alpha = 0.28f), RoundedCornerShape(24.dp))
                    .padding(horizontal = 22.dp, vertical = 22.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = item.title,
                    color = AppColors.primary,
                    style = MaterialTheme.typography.labelSmall
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = item.headline,
                    color = AppColors.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineMedium
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = item.body,
                    color = AppColors.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(18.dp))

                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Draws one dot per page; only the index is used, not the page itself.
                    onboardingPages.forEachIndexed { index, _ ->
                        val selected = index == pagerState.currentPage
                        // The selected dot animates from 8 dp to 26 dp wide and back, so the
                        // current page shows as a pill.
                        val indicatorWidth = animateDpAsState(if (selected) 26.dp else 8.dp).value
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 4.dp)
                                .height(8.dp)
                                .width(indicatorWidth)
                                .clip(CircleShape)
                                .background(
                                    if (selected) AppColors.primary
                                    else AppColors.onSurfaceVariant.copy(alpha = 0.35f)
                                )
                        )
                    }
                }
                Spacer(modifier = Modifier.height(18.dp))

                // Label and action follow isLast. On pages 0 and 1 the button scrolls to
                // currentPage + 1, so it never scrolls past the end; on page 2 it calls onFinish.
                PrimaryButton(
                    text = if (isLast) "Mulai Sekarang" else "Lanjut",
                    onClick = {
                        if (isLast) {
                            onFinish()
                        } else {
                            // animateScrollToPage suspends until the scroll animation ends, so it
                            // runs in a coroutine launched from the remembered scope.
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    }
                )
            }
        }
    }
}
