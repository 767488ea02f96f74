package app.modifier

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private fun size(modifier: Modifier, size: Int): Modifier {
    return modifier.padding(size.dp);
}

private fun width(modifier: Modifier, width: Int): Modifier {
    return modifier.padding(horizontal = width.dp);
}

private fun height(modifier: Modifier, height: Int): Modifier {
    return modifier.padding(vertical = height.dp);
}

private fun paddingStart(modifier: Modifier, padding: Int): Modifier {
    return modifier.padding(start = padding.dp);
}

private fun paddingTop(modifier: Modifier, padding: Int): Modifier {
    return modifier.padding(top = padding.dp);
}

private fun paddingEnd(modifier: Modifier, padding: Int): Modifier {
    return modifier.padding(end = padding.dp);
}

private fun paddingBottom(modifier: Modifier, padding: Int): Modifier {
    return modifier.padding(bottom = padding.dp);
}

fun parseHexColor(colorStr: String): Color? {
    return try {
        var colorHex = colorStr;
        
        // 移除 # 前缀（如果存在）
        if (colorHex.startsWith("#")) {
            // Only one leading "#" is removed.
            colorHex = colorHex.substring(1);
        }
        
        // 根据长度确定颜色格式
        val color = when (colorHex.length) {
            // RGB
            3 -> {
                // 将 RGB 转换为 ARGB
                val r = colorHex.get(0).toString();
                val g = colorHex.get(1).toString();
                val b = colorHex.get(2).toString();
                val argbValue = "FF" + r.repeat(2) + g.repeat(2) + b.repeat(2);
                // Each digit is doubled and full alpha is prepended, so "F0A" becomes "FFFF00AA",
                // an opaque color.
                val argbInt = argbValue.toLong(16);
                Color(argbInt)
            }
            
            // ARGB
            4 -> {
                // 每一位扩展为两位
                val a = colorHex.get(0).toString();
                val r = colorHex.get(1).toString();
                val g = colorHex.get(2).toString();
                val b = colorHex.get(3).toString();
                // Each digit, including alpha, is doubled, so "8F0A" becomes "88FF00AA".
                val argbValue = a.repeat(2) + r.repeat(2) + g.repeat(2) + b.repeat(2);
                val argbInt = argbValue.toLong(16);
                Color(argbInt)
            }
            
            // RRGGBB - 默认添加 FF 的 alpha
            6 -> {
                // Setting the top byte forces full alpha, so "FF0000" becomes 0xFFFF0000, an
                // opaque red.
                val argbInt = colorHex.toLong(16) or 0xff000000L;
                Color(argbInt)
            }
            
            // AARRGGBB - 按 Android 标准 ARGB 格式解析
            8 -> {
                val argbInt = colorHex.toLong(16);
                Color(argbInt)
            }
            
            else -> {
                // Any other length, including an empty string or a lone "#", returns null from the
                // function.
                return null;
            }
        };
        
        color;
    } catch (e: Exception) {
        // Non-hex digits such as "GG0000" make toLong throw, and the caller gets null.
        null;
    }
}
