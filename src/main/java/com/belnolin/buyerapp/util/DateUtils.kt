/*
 * Formats epoch-millisecond times in the default locale, either as a plain date pattern, as
 * relative text from string resources, or as a Timestamp holding a title resource plus hour and
 * date labels. Each call reads the current time itself, so results depend on when it runs.
 */
package com.belnolin.buyerapp.util

import android.content.Context
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.webservice.model.messaging.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtils {

	fun formatDate(time: Long?, pattern: String = "dd/MM/yyyy"): String? {
		return time?.let {
			SimpleDateFormat(pattern, Locale.getDefault()).format(Date(it))
		}
	}

	fun formatRelativeTime(time: Long, context: Context): String {

		val current = Calendar.getInstance()

		val thatTime = Calendar.getInstance()
		thatTime.timeInMillis = time

		// On the same calendar day, under a minute gives the just-now text; this also covers a
		// later time today, whose difference is negative. Under an hour gives whole minutes, so
		// 150000 ms shows 2, and anything older shows HH:mm.
		return if (thatTime.get(Calendar.YEAR) == current.get(Calendar.YEAR) && thatTime.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {

			when {
				current.time.time - thatTime.time.time < 1 * 60 * 1000 -> context.getString(R.string.timestamp_justnow)
				current.time.time - thatTime.time.time < 60 * 60 * 1000 -> context.getString(R.string.timestamp_minutes_ago,
						TimeUnit.MILLISECONDS.toMinutes(current.time.time - thatTime.time.time))
				else -> SimpleDateFormat("HH:mm", Locale.getDefault()).format(thatTime.time)
			}

		} else if (thatTime.get(Calendar.YEAR) == current.get(Calendar.YEAR) && thatTime.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR) - 1) {

			// Reached only when the day of year is one less within the same year, so a December 31
			// time seen on January 1 falls to the date branch.
			context.getString(R.string.timestamp_yesterday)

		} else {

			SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(thatTime.time)

		}

	}

	fun buildTimestamp(time: Long?): Timestamp? {

		// Null, zero and negative times give no Timestamp.
		if (time == null || time <= 0) return null

		val current = Calendar.getInstance()

		val thatTime = Calendar.getInstance()
		thatTime.timeInMillis = time

		var timeTitle: Int
		var dateLabel: String? = null
		var hourLabel: String

		val hourFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

		// Display hour if it's today
		if (current.get(Calendar.DAY_OF_YEAR) == thatTime.get(Calendar.DAY_OF_YEAR) &&
				current.get(Calendar.YEAR) == thatTime.get(Calendar.YEAR)) {

			timeTitle = R.string.timestamp_label_time
			hourLabel = hourFormat.format(time)

		} else if ((current.get(Calendar.DAY_OF_YEAR) == thatTime.get(Calendar.DAY_OF_YEAR) + 1 &&
						current.get(Calendar.YEAR) == thatTime.get(Calendar.YEAR)) ||
				(current.get(Calendar.YEAR) == thatTime.get(Calendar.YEAR) + 1 &&
						current.get(Calendar.DAY_OF_YEAR) == 1 &&
						thatTime.get(Calendar.DAY_OF_MONTH) == 31 &&
						thatTime.get(Calendar.MONTH) == Calendar.DECEMBER)) {

			// Unlike formatRelativeTime, this case also covers December 31 of the previous year
			// when today is January 1.
			timeTitle = R.string.timestamp_label_yesterdayat
			hourLabel = hourFormat.format(time)

		} else {

			// Only older times fill the date label; the other two cases leave it null.
			timeTitle = R.string.timestamp_label_date

			dateLabel = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(time)
			hourLabel = hourFormat.format(time)

		}

		return Timestamp(timeTitle, hourLabel, dateLabel, time)
	}

}
