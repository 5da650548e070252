List CalendarList
