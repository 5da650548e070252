List TwitterList
