userName: ${userName}
age: ${age}
