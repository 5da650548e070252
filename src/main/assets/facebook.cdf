List FacebookList
