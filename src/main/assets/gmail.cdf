List GmailList
