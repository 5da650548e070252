List EvernoteList
