package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.bravador.ai.BackButton
import com.bravador.ai.shopping.ShoppingFeedCity
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.themedColor

// The pieces of the product search screen (ProductSearchScreenKt) that no file declared, written from their calls there.

/** A product of the result list: image, title, price and (outside chat) the shop. */
@Composable
internal fun ProductCardContent(product: ShoppingProduct, showShop: Boolean, onDetails: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(themedColor("#FFFFFF", "#242424")).clickable(onClick = onDetails).padding(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        ProductImage(product, modifier = Modifier.fillMaxWidth().aspectRatio(1f), contentScale = ContentScale.Crop)
        Text(product.title, Modifier.padding(horizontal = 8.dp), maxLines = 2, overflow = TextOverflow.Ellipsis, fontSize = 14.sp)
        Text(product.displayPrice, Modifier.padding(horizontal = 8.dp), color = shoppingLandingAccent(), fontWeight = FontWeight.SemiBold)
        if (showShop) product.shopName?.let { Caption(it, Modifier.padding(horizontal = 8.dp)) }
    }
}

/** The detail of the product picked in the list (its price history and expected cashback when the search gave them), with its buy button (disabled while any load or purchase runs). */
@Composable
internal fun ProductDetailPanel(
    product: ShoppingProduct,
    buying: Boolean,
    canBuy: Boolean,
    onClose: () -> Unit,
    onBuy: () -> Unit,
    notice: String?,
    refreshRequired: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().background(themedColor("#FFFFFF", "#242424")).verticalScroll(rememberScrollState())
            .padding(16.dp).testTag("shopping.detail"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        BackButton(onClose, text = "返回商品列表")
        ProductImage(product, modifier = Modifier.fillMaxWidth().aspectRatio(1f), contentScale = ContentScale.Fit)
        Text(product.title, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        Text(product.displayPrice, color = shoppingLandingAccent(), fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        product.shopName?.let { Caption(it) }
        product.salesText?.let { Caption(it) }
        product.presentation?.priceHistory?.let { ProductPriceHistory(it, Modifier.fillMaxWidth()) }
        product.presentation?.cashback?.let { ProductCashback(it, Modifier.fillMaxWidth()) }
        notice?.let { Caption(it) }
        if (refreshRequired) TextButton(onClick = onRefresh) { Text("刷新") }
        Button(onClick = onBuy, enabled = canBuy, modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("shopping.buy")) {
            Text(if (buying) "正在准备购买…" else "去购买")
        }
    }
}

/** Meituan results need a city: the prompt and its button that opens the city picker. */
@Composable
internal fun SelectCityPrompt(text: String, action: String, onOpenCity: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text)
        TextButton(onClick = onOpenCity, modifier = Modifier.testTag("shopping.city.select")) { Text(action) }
    }
}

/** The city picker of the search: the loaded Meituan cities; a tap selects one. */
@Composable
internal fun CityPickerDialog(cities: List<ShoppingFeedCity>, onSelect: (ShoppingFeedCity) -> Unit, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.background(themedColor("#FFFFFF", "#242424")).padding(16.dp).verticalScroll(rememberScrollState()),
        ) {
            CitySectionTitle("选择城市")
            if (cities.isEmpty()) Status("正在加载城市…", loading = true)
            CityRows(cities, 4) { city, cellModifier ->
                Box(cellModifier.clickable { onSelect(city) }.testTag("shopping.city.${city.id}").padding(8.dp)) {
                    Text(city.name, fontSize = 14.sp)
                }
            }
        }
    }
}

/** A purchase link nothing could open: shown to copy. */
@Composable
internal fun PurchaseLinkSheet(link: String, onDismiss: () -> Unit) {
    val clipboard = LocalClipboardManager.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("购买链接") },
        text = { Text(link) },
        confirmButton = {
            TextButton(onClick = {
                clipboard.setText(AnnotatedString(link))
                onDismiss()
            }) { Text("复制链接") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
    )
}
